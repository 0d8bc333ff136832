/*
 * Robolectric tests for the exit dialog and for dialogs and a floating link that no game flow
 * opens: each is opened directly, as its code expects, on an activity from GameRun. Every test
 * then drives the screen through GameRun's view lookups and clicks and checks two things: what the
 * listeners recorded, and what reached the Activity shadow or the fake server. The rotation test
 * shows the web dialog on a plain Activity and recreates it, so the dialog's title and URL must
 * come back from the restored fragment rather than from the test's own objects.
 */
package com.belvitec.gamesdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvitec.gamesdk.API;
import com.belvitec.gamesdk.activity.CommonWebActivity;
import com.belvitec.gamesdk.fragmentdialog.ExitDiglogFragment;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.ControlCenter;
import com.belvitec.gather.connect.ConnectSDK;
import com.garvadex.GameRun;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 33 (exit with a listener) and the screens nothing opens yet, opened as their code intends. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Gives the common dialog's button listeners a way to report back: each click appends the
     * given label to the shared list, so the order of clicks shows up in the list's toString, for
     * example "[left, right]".
     */
    private static View.OnClickListener record(final List<String> into, final String what) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                into.add(what);
            }
        };
    }

    @Test
    public void exitConfirmCallsListener() throws Exception {
        AppActivity game = GameRun.start();
        final List<String> calls = new ArrayList<String>();
        API.getInstance().exit(game, new ExitDiglogFragment.ExitListener() {
            public void exitSuccess() {
                calls.add("exit");
            }
        });
        // Clicking the confirm button must both call exitSuccess once and dismiss the dialog that
        // GameRun.dialog() returns; the two assertions below check each effect.
        GameRun.click("belvitec_exit_sure");
        assertEquals("[exit]", calls.toString());
        assertFalse(GameRun.dialog().isShowing());
    }

    @Test
    public void noticeBeforeLoginShowsTagUrlAndOpensOtherLinks() throws Exception {
        AppActivity game = GameRun.start();
        String url = GameRun.server.url() + "/notice/2.html";
        new NoticeBeforeLoginDialog().show(game.getFragmentManager(), url);
        WebView web = GameRun.view("belvitec_webview_notice");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Feeding the WebViewClient a second notice URL stands in for the player tapping a link
        // inside the page; that URL must not load in place and must instead start
        // CommonWebActivity with it as the "url" extra.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, GameRun.server.url() + "/notice/1.html");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(GameRun.server.url() + "/notice/1.html", page.getStringExtra("url"));
    }

    @Test
    public void closingNoticeStartsLoginOnce() throws Exception {
        // The game starts offline, so the login type is not known when the player closes the notice.
        GameRun.server();
        // The property is switched only around setup(), so that just the game's startup fails and
        // shows the network toast; restoring it before the notice is shown lets the later login
        // request reach GameRun.server.
        System.setProperty("sdk.server", "http://127.0.0.1:9");
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        GameRun.toast("网络连接失败，请检查网络");
        System.setProperty("sdk.server", GameRun.server.url());
        ConnectSDK.getInstance().isToLogin = true;
        new NoticeBeforeLoginDialog().show(game.getFragmentManager(), GameRun.server.url() + "/notice/2.html");
        GameRun.click("belvitec_iv_close_dia");
        // Waiting for the account-login link proves the login screen opened after the close button
        // was clicked.
        GameRun.view("belvitec_tv_alreadyaccount");
        // Only requests to /sdk/state.php with do=login are counted; exactly one means closing the
        // notice asked for the login type once and did not also trigger a second request.
        int asked = 0;
        for (Map<String, String> request : GameRun.server.requests()) {
            if ("/sdk/state.php".equals(request.get("path")) && "login".equals(request.get("do"))) asked++;
        }
        assertEquals(1, asked);
    }

    @Test
    public void commonDialogsShowAndCallTheirListeners() throws Exception {
        AppActivity game = GameRun.start();
        List<String> calls = new ArrayList<String>();
        // The false flag and the two listeners are passed straight to CommomDialog; the test only
        // checks that the content text shows and that the left and right buttons reach their own
        // listener in click order.
        new CommomDialog("提示", "内容", false, record(calls, "left"), record(calls, "right")).show(game.getFragmentManager(), "c");
        assertEquals("内容", ((TextView) GameRun.view("belvitec_tv_dialog_content")).getText().toString());
        GameRun.click("belvitec_tv_dialog_lift");
        GameRun.click("belvitec_tv_dialog_right");
        assertEquals("[left, right]", calls.toString());

        new CommomWebViewDialog(GameRun.server.url() + "/kf.html", "客服").show(game.getFragmentManager(), "w");
        assertEquals("客服", ((TextView) GameRun.view("belvitec_tv_top_title")).getText().toString());
        assertEquals(GameRun.server.url() + "/kf.html", shadowOf((WebView) GameRun.view("belvitec_dialog_webview")).getLastLoadedUrl());
    }

    @Test
    public void webDialogSurvivesRotation() throws Exception {
        GameRun.start();
        String url = GameRun.server.url() + "/kf.html";
        // A bare Activity hosts the dialog so recreate() rebuilds only this screen;
        // GameRun.start() is still called first because the page URL comes from its server.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        new CommomWebViewDialog(url, "客服").show(screen.get().getFragmentManager(), "w");
        GameRun.view("belvitec_dialog_webview");
        // recreate() destroys the activity and restores its fragments, so the lookups that follow
        // find the restored dialog and check that it kept its title and reloaded the same URL.
        screen.recreate();
        assertEquals("客服", ((TextView) GameRun.view("belvitec_tv_top_title")).getText().toString());
        assertEquals(url, shadowOf((WebView) GameRun.view("belvitec_dialog_webview")).getLastLoadedUrl());
    }

    @Test
    public void deeplinkFloatShowsAndGoesWhenTapped() throws Exception {
        GameRun.start();
        ControlCenter.getInstance().setDeeplink(new Intent(Intent.ACTION_VIEW, Uri.parse("garvadex://open?os=1&type=1")));
        // Runs the main-looper tasks due within one second, which is when the deeplink float is
        // expected to be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow link = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(link.isShowing());
        // The button is found in the popup's own content view because the popup sits outside the
        // activity's view tree, where GameRun.view would not look.
        link.getContentView().findViewById(Utils.addRInfo("id", "belvitec_deeplink_IB")).performClick();
        assertFalse(link.isShowing());
    }
}
