/*
 * The first test reads notices through the user centre. The web tab loads the newest page and the
 * history tab lists both notices. Opening an unread row starts the web activity, greys its title
 * and reports it read. The second test shows NoticeDialog alone in a bare Activity and checks that
 * both tabs still load after recreate.
 */
package com.belvitec.gamesdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitec.gamesdk.activity.CommonWebActivity;
import com.belvitec.gamesdk.utils.Utils;
import com.garvadex.GameRun;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 31: notices from get_gg, the newest in the web tab; a row opens its page and reports it read. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void newestShownRowOpensPageAndIsRead() throws Exception {
        AppActivity game = GameRun.start();
        GameRun.login("news1", "pass31");
        GameRun.openUserCentre();
        GameRun.click("belvitec_tv_announcement");
        final WebView web = GameRun.view("belvitec_wv_notice");
        GameRun.until("newest notice", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        // Of the two notices, the web tab loads page 2, the newest, and not page 1.
        assertEquals(GameRun.server.url() + "/notice/2.html", shadowOf(web).getLastLoadedUrl());

        GameRun.click("belvitec_rb_select_history");
        final ListView list = GameRun.view("listView");
        GameRun.until("notice rows", new Callable<Boolean>() {
            public Boolean call() {
                return list.isShown() && list.getChildCount() == 2;
            }
        });
        // Row 1 is the older notice, the one whose page is /notice/1.html.
        final TextView title = list.getChildAt(1).findViewById(Utils.addRInfo("id", "belvitec_tv_title"));
        assertEquals("开服公告", title.getText().toString());
        // This is the unread title colour. The read colour checked below replaces it once the
        // click has been handled.
        assertEquals(0xffff9a17, title.getCurrentTextColor());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(GameRun.server.url() + "/notice/1.html", page.getStringExtra("url"));
        GameRun.until("read notice greyed", new Callable<Boolean>() {
            public Boolean call() {
                TextView now = list.getChildAt(1).findViewById(Utils.addRInfo("id", "belvitec_tv_title"));
                return now.getCurrentTextColor() == 0xff616161;
            }
        });
        // The read report names notice id 1, matching the page just opened.
        assertEquals("1", GameRun.sent("/sdk/index.php", "notice_read").get("notice_id"));
    }

    @Test
    public void noticesSurviveRotation() throws Exception {
        GameRun.start();
        GameRun.login("news2", "pass32");
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        new NoticeDialog().show(screen.get().getFragmentManager(), "NoticeDialog");
        GameRun.view("belvitec_wv_notice");
        // After recreate the old views belong to the destroyed activity, so web and the list are
        // looked up again before they are checked.
        screen.recreate();
        final WebView web = GameRun.view("belvitec_wv_notice");
        GameRun.until("newest notice", () -> shadowOf(web).getLastLoadedUrl() != null);
        GameRun.click("belvitec_rb_select_history");
        final ListView list = GameRun.view("listView");
        GameRun.until("notice rows", () -> list.isShown() && list.getChildCount() == 2);
    }
}
