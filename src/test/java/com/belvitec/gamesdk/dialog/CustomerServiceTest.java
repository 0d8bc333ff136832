/*
 * Opens customer service for a logged-in user and waits for the server's kf answer to hide the
 * loading layout. It then clicks each contact and reads the intent that contact started.
 * getNextStartedActivity hands back started intents in order and removes each one, so every click
 * is checked right after it.
 */
package com.belvitec.gamesdk.dialog;

import android.content.Intent;
import android.view.View;

import com.belvitec.gamesdk.activity.CommonWebActivity;
import com.garvadex.GameRun;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 32: customer service shows only the contacts kf gives (no QQ group here), each opening its intent. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void contactsFromServerOpenTheirIntents() throws Exception {
        AppActivity game = GameRun.start();
        GameRun.login("kf1", "pass32");
        GameRun.openUserCentre();
        GameRun.click("belvitec_tv_customer_service");
        final View loading = GameRun.view("belvitec_ll_contact_customer");
        GameRun.until("kf answer", new Callable<Boolean>() {
            public Boolean call() {
                return loading.getVisibility() == View.GONE;
            }
        });
        assertEquals(View.GONE, GameRun.view("belvitec_tv_add_qq_group").getVisibility());

        // The phone row uses ACTION_DIAL, which only fills in the dialler rather than placing the
        // call.
        GameRun.click("belvitec_tv_call_phone");
        Intent dial = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // The online contact opens the SDK's own web activity, with the server's kf page in the
        // url extra.
        GameRun.click("belvitec_tvcontact_online");
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(GameRun.server.url() + "/kf.html", web.getStringExtra("url"));

        // QQ opens through a mqqwpa VIEW URI whose uin query parameter carries the contact number.
        GameRun.click("belvitec_tv_add_qq");
        Intent qq = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa", qq.getData().getScheme());
        assertEquals("800012345", qq.getData().getQueryParameter("uin"));
    }
}
