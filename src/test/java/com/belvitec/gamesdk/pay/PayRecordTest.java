/*
 * Checks the pay records dialog, PayRecordFrgment, shown directly on the game's fragment manager
 * after a login. The first test pays one WeChat order and marks it paid, then expects the current
 * month to list that single record and its total. It then picks another month through the year and
 * month popups and expects a new query and an empty list. The second test points sdk.server at a
 * closed port and dismisses the dialog before the failed reply returns.
 */
package com.belvitec.gamesdk.pay;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitec.gamesdk.dialog.PayRecordFrgment;
import com.belvitec.gamesdk.utils.Utils;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.belvitec.gamesdk.pay.PayRun.order;
import static com.belvitec.gamesdk.pay.PayRun.pay;
import static com.garvadex.GameRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 36: the pay records list a month's paid orders; the date picker changes the month. */
@RunWith(RobolectricTestRunner.class)
public class PayRecordTest {

    @Test
    public void recordsOfAMonthAndAnotherMonthPicked() throws Exception {
        AppActivity game = start();
        login("rec1", "secret1");
        PayRun.wechatInstalled();
        // With wx_sdk, payment goes through the WeChat SDK and the pay dialog closes once the
        // order exists, which the wait below relies on.
        server.wxPayDo = "wx_sdk";
        pay(order("6"));
        click("belvitec_ll_wxpay");
        until("WeChat order", () -> !dialog().isShowing());
        server.markPaid(server.lastOrder()); // paid in WeChat

        new PayRecordFrgment().show(game.getFragmentManager(), "payrecord"); // nothing in the SDK opens it yet
        final ListView list = view("belvitec_lv_pay_record");
        // The records load in the background, so the test waits until the list holds exactly one
        // row.
        until("records", () -> list.getCount() == 1);
        // The header shows the current month as yyyy-MM. The total sums the paid amounts, here the
        // single 6.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime()),
                ((TextView) view("belvitec_pay_record_date")).getText().toString());
        assertEquals("累计充值￥6", ((TextView) view("belvitec_pay_record_money")).getText().toString());

        click("belvitec_img_select");
        click("belvitec_rl_select_year");
        // The year choices appear in the newest popup the application opened, and its content view
        // is a ListView.
        ListView years = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(years.getCount() > 1);
        years.performItemClick(years.getAdapter().getView(1, null, years), 1, 1); // last year
        click("belvitec_rl_select_moon");
        ListView months = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 2 in the month list is taken as March, so the header should then read last year
        // followed by -03.
        months.performItemClick(months.getAdapter().getView(2, null, months), 2, 2); // March
        click("belvitec_btn_getselect_payrecord_date");

        String lastYearMarch = (Calendar.getInstance().get(Calendar.YEAR) - 1) + "-03";
        until("March records", () -> lastYearMarch.equals(((TextView) view("belvitec_pay_record_date")).getText().toString()));
        assertEquals(0, list.getCount());
        // The header pads the month to two digits, but the get_yb_list request sends it unpadded.
        // For year Y, the screen shows Y-03 while the request sends Y-3.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1) + "-3", sent("/sdk/index.php", "get_yb_list").get("date"));
    }

    @Test
    public void closedBeforeAFailedQueryReturns() throws Exception {
        AppActivity game = start();
        login("rec2", "secret2");
        PayRecordFrgment records = new PayRecordFrgment();
        System.setProperty("sdk.server", "http://127.0.0.1:1"); // the network is down
        try {
            records.show(game.getFragmentManager(), "payrecord");
            // Makes show() take effect now rather than on a later looper pass, so the loading
            // dialog can be found below.
            game.getFragmentManager().executePendingTransactions();
            Dialog loading = null;
            // Finds the loading dialog by its message view. If none matches, loading stays null
            // and the wait below fails.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.findViewById(Utils.addRInfo("id", "belvitec_tv_loading_msg")) != null) loading = d;
            }
            records.dismiss(); // the player closes it before the reply
            game.getFragmentManager().executePendingTransactions();
            final Dialog query = loading;
            // The loading dialog must close when the failed reply arrives, even though its
            // fragment is already gone.
            until("failed reply", () -> !query.isShowing());
        } finally {
            // Puts the running server back so that later tests reach it.
            System.setProperty("sdk.server", server.url());
        }
        // After the failed reply, the fragment must still not be added.
        assertFalse(records.isAdded());
    }
}
