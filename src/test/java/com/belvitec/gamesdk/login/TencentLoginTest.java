/*
 * Drives the SDK login screens with the YQ_ISTENCENT meta-data flag on, using the GameRun helpers
 * to start the game, open the SDK login, tap or fill views by resource id name, and read what
 * reached Lua. Each flow ends with a login callback to Lua. Cocos2dxLuaJavaBridge.received is
 * cleared before the next flow starts, so the checks that follow see only that flow's messages.
 */
package com.belvitec.gamesdk.login;

import android.app.DialogFragment;
import android.app.Instrumentation;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.belvitec.gamesdk.utils.Utils;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.garvadex.GameRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** YQ_ISTENCENT: LoginDialog_tencent, its account and registration views, LoginMobileBaseDialog. */
@RunWith(RobolectricTestRunner.class)
public class TencentLoginTest {

    @Test
    public void tencentScreensRegisterLogInAndAskWeChat() throws Exception {
        // Set before start(), so the flag is already in the meta-data when the game activity
        // launches.
        metaData().putBoolean("YQ_ISTENCENT", true);
        start();
        sdkLogin();
        View panel = view("belvitec_linearlayout_logincontrol");
        while (!(panel instanceof LoginBaseView_tencent)) panel = (View) panel.getParent();
        // The panel must be a square whose side is the shorter screen dimension. On a 1080x1920
        // screen, both measured sizes must be 1080.
        int side = Math.min(Utils.getScreenWidth(panel.getContext()), Utils.getScreenHeight(panel.getContext()));
        assertEquals(side, panel.getMeasuredWidth());
        assertEquals(side, panel.getMeasuredHeight());
        // filled gives the text already placed in the account field, which is the account offered
        // for quick registration. The login callback must name that same account.
        String offered = filled("belvitec_account_login_account");
        click("belvitec_account_login_reg");
        // The account is wrapped in quotes so that it matches a whole JSON string value, not part
        // of a longer one.
        assertTrue(lua("sdk_login_ok").contains("\"" + offered + "\""));
        Cocos2dxLuaJavaBridge.received.clear();

        // The saved account; registration and back.
        sdkLogin();
        // Goes to registration and straight back. The account saved by the first flow must be
        // filled in again.
        click("belvitec_login_regaccount");
        click("belvitec_register_login_account");
        assertEquals(offered, filled("belvitec_account_login_account"));
        click("belvitec_btn_login_account");
        assertTrue(lua("sdk_login_ok").contains("\"" + offered + "\""));
        Cocos2dxLuaJavaBridge.received.clear();

        // One-tap screen and back, then the code screen.
        sdkLogin();
        // Opening one-tap must show its enter button. Back returns to the choice of login types.
        click("belvitec_img_onekeyenter");
        assertNotNull(view("belvitec_img_entermoment"));
        click("belvitec_img_backtologintype");
        click("belvitec_img_verificationcode");
        type("belvitec_phonenum_input", "13800000005");
        click("belvitec_btn_getverificationcode");
        toast("发送验证码成功");
        // server.lastCode gives the code the backend issued for this number, so it is typed in as
        // a player would type it from the SMS.
        type("belvitec_verificationcode_input", server.lastCode("13800000005"));
        click("belvitec_btn_login_phonenum");
        assertTrue(lua("sdk_login_ok").contains("\"13800000005\""));

        sdkLogin();
        click("belvitec_img_wxlogin");
        // The newest request sent through WXAPIFactory must be a SendAuth.Req asking for the
        // user-info scope. The cast fails if another request type came last.
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
        assertEquals("snsapi_userinfo", req.scope);
    }

    @Test
    public void recreationKeepsPhoneLoginDialog() throws Exception {
        metaData().putBoolean("YQ_ISTENCENT", true);
        AppActivity game = start();
        sdkLogin();
        click("belvitec_img_onekeyenter");
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(game, state);
        AppActivity again = Robolectric.buildActivity(AppActivity.class, game.getIntent()).setup(state).get();
        DialogFragment restored = (DialogFragment) again.getFragmentManager().findFragmentByTag("1");
        assertNotNull(restored.getDialog().findViewById(Utils.addRInfo("id", "belvitec_img_entermoment")));
    }

    @Test
    public void refusedOneTapCheckFallsBackToCodeScreen() throws Exception {
        metaData().putBoolean("YQ_ISTENCENT", true);
        start();
        PhoneLoginTest.sim(TelephonyManager.SIM_STATE_READY);
        sdkLogin();
        click("belvitec_img_onekeyenter");
        HttpServer busy = PhoneLoginTest.refusing();
        try {
            click("belvitec_img_entermoment");
            assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().isImmutable());
            toast("请确认SIM卡能正常使用并且短信权限已经打开");
        } finally {
            // Runs even when a check above fails, so the refusing server is always handed to
            // PhoneLoginTest.backend.
            PhoneLoginTest.backend(busy);
        }
        assertNotNull(view("belvitec_phonenum_input"));
    }
}
