/*
 * Exercises the gift bag through its real dialogs: claiming and copying a code, the claimed-codes
 * tab, the detail view, and two ways views get rebuilt. The list helper returns a ListView only
 * once it is shown with exactly the expected number of rows, so lookups by row index are stable.
 * The rotation tests check that dialogs and a tab fragment keep their content when Android
 * rebuilds them.
 */
package com.belvitec.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitec.gamesdk.net.model.GiftDatas;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gson.Gson;
import com.garvadex.GameRun;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 30: the gift bag lists the server's gifts; claim shows and copies a code, listed under claimed codes; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class GiftBagTest {

    /**
     * getChildAt counts laid-out rows, so row is the visible position. With only two gifts, that
     * equals the adapter position.
     */
    private static String text(ListView list, int row, String id) {
        return ((TextView) list.getChildAt(row).findViewById(Utils.addRInfo("id", id))).getText().toString();
    }

    private static String text(String id) {
        return ((TextView) GameRun.view(id)).getText().toString();
    }

    /**
     * The condition also requires isShown, so a list in a hidden tab that still holds old rows
     * does not count.
     */
    private static ListView list(final String id, final int rows) {
        final ListView list = GameRun.view(id);
        GameRun.until(rows + " rows in " + id, new Callable<Boolean>() {
            public Boolean call() {
                return list.isShown() && list.getChildCount() == rows;
            }
        });
        return list;
    }

    @Test
    public void claimCopyListAndDetail() throws Exception {
        GameRun.start();
        GameRun.login("gift1", "pass30");
        GameRun.openUserCentre();
        GameRun.click("belvitec_tv_gift_bag");
        ListView gifts = list("belvitec_lv_gift_bag", 2);
        assertEquals("新手礼包", text(gifts, 0, "belvitec_tv_gift_name"));
        assertEquals("剩余量:100", text(gifts, 0, "belvitec_tv_gift_surplus"));
        // The second gift already shows as all claimed, which leaves only the first to claim.
        assertEquals("已领完", text(gifts, 1, "belvitec_btn_getgift"));

        gifts.getChildAt(0).findViewById(Utils.addRInfo("id", "belvitec_btn_getgift")).performClick();
        final TextView code = GameRun.view("belvitec_tv_giftcode");
        GameRun.until("gift code", new Callable<Boolean>() {
            public Boolean call() {
                return code.getText().length() > 0;
            }
        });
        assertTrue(code.getText().toString().startsWith("1-"));
        GameRun.click("belvitec_getgiftcode_copy");
        GameRun.toast("复制成功！");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the displayed code, read back as the first item of the
        // primary clip.
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        GameRun.click("belvitec_rb_select_case_number");
        ListView claimed = list("belvitec_lv_number_case", 1);
        assertEquals(code.getText().toString(), text(claimed, 0, "belvitec_tv_gift_code"));

        GameRun.click("belvitec_rb_select_gift");
        gifts = list("belvitec_lv_gift_bag", 2);
        assertEquals("已领取", text(gifts, 0, "belvitec_btn_getgift"));
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        // Surplus drops by one after the claim: 100 in the list before, 99 in the detail now.
        assertEquals("99", ((TextView) GameRun.view("belvitec_tv_gift_surplus_detail")).getText().toString());
        final ImageView icon = GameRun.view("belvitec_gift_gameicon_detail");
        // The icon arrives after the detail opens, so the test ends only once it has become a
        // BitmapDrawable.
        GameRun.until("gift icon", new Callable<Boolean>() {
            public Boolean call() {
                return icon.getDrawable() instanceof BitmapDrawable;
            }
        });
    }

    @Test
    public void codeAndDetailSurviveRotation() throws Exception {
        GameRun.start();
        // A bare Activity is used so that recreate rebuilds only these two dialogs, not the game
        // screen.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        new GetGiftCodeDialog("1-CODE").show(screen.get().getFragmentManager(), "GetGiftCodeDialog");
        // The gift is built from JSON with only name and num, the two fields checked in the detail
        // view.
        GiftDatas gift = new Gson().fromJson("{\"name\":\"新手礼包\",\"num\":\"99\"}", GiftDatas.class);
        new GiftContentDialog(gift).show(screen.get().getFragmentManager(), "GiftContentDialog");
        GameRun.view("belvitec_tv_gift_name_detail");
        // recreate brings fragments back through their no-argument constructors. The asserts pass
        // only if the dialogs kept the code and the gift beyond their constructors.
        screen.recreate();
        assertEquals("新手礼包", text("belvitec_tv_gift_name_detail"));
        assertEquals("99", text("belvitec_tv_gift_surplus_detail"));
        assertEquals("1-CODE", text("belvitec_tv_giftcode"));
    }

    @Test
    public void claimedCodesTabSurvivesItsViewBeingRebuilt() throws Exception {
        AppActivity game = GameRun.start();
        GameRun.login("gift2", "pass31");
        GameRun.openUserCentre();
        GameRun.click("belvitec_tv_gift_bag");
        GameRun.click("belvitec_rb_select_case_number");
        FragmentManager tabs = ((GiftBagDialog) game.getFragmentManager().findFragmentByTag("GiftBagDialog")).getChildFragmentManager();
        // The tag must match NumberCaseFrgment exactly as spelled.
        Fragment claimed = tabs.findFragmentByTag("NumberCaseFrgment");
        // Detaching and re-attaching with commitNow destroys and rebuilds only the tab's view
        // while the fragment object stays.
        tabs.beginTransaction().detach(claimed).commitNow();
        tabs.beginTransaction().attach(claimed).commitNow();
        assertTrue(claimed.getView().isShown());
    }
}
