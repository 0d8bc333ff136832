/*
 * Robolectric tests of the login screens for channel "2", chosen by setting YQ_CHANNELID in the
 * manifest metadata before start(). The first test runs one channel session through quick
 * registration, then login with the account and 32-character password the server remembers, then
 * SMS-code login. It checks the channel type and channelID sent to the server. The second test
 * reuses PhoneLoginTest's refusing server to check that a refused one-tap poll falls back to code
 * login on this channel too.
 */
package com.belvitec.gamesdk.login;

import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.belvitec.gamesdk.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;


import static com.garvadex.GameRun.*;
import static org.junit.Assert.*;

/** Channel 2: LoginDialog_qudao and its views. */
@RunWith(RobolectricTestRunner.class)
public class QudaoLoginTest {

    @Test
    public void registersThenLogsInByServerAccountAndByCode() throws Exception {
        // The channel id must be in place before start(), because that is when the SDK picks the
        // qudao screens.
        metaData().putString("YQ_CHANNELID", "2");
        AppActivity game = start();
        sdkLogin();
        View panel = view("belvitec_linearlayout_logincontrol");
        while (!(panel instanceof LoginBaseView_qudao)) panel = (View) panel.getParent();
        int side = Math.min(Utils.getScreenWidth(game), Utils.getScreenHeight(game));
        assertEquals(side, panel.getMeasuredWidth());
        assertEquals(side, panel.getMeasuredHeight());
        click("belvitec_tv_registeraccount");
        String offered = filled("belvitec_account_login_account");
        click("belvitec_account_login_reg");
        assertTrue(lua("sdk_login_ok").contains("\"" + offered + "\""));
        Cocos2dxLuaJavaBridge.received.clear();

        // The account screen offers the account the server knows for this game, with its password hash.
        sdkLogin();
        assertEquals(offered, filled("belvitec_account_login_account"));
        // The prefilled password is the 32-character hash the server returned, not the plain text,
        // and sending it as-is still logs in.
        assertEquals(32, filled("belvitec_account_login_password").length());
        click("belvitec_btn_login_account");
        assertTrue(lua("sdk_login_ok").contains("\"" + offered + "\""));
        assertEquals("2", sent("/sdk/index.php", "login").get("type"));
        Cocos2dxLuaJavaBridge.received.clear();

        sdkLogin();
        click("belvitec_tv_phonelogin");
        click("belvitec_tv_phonelogin");
        type("belvitec_phonenum_input", "13800000004");
        click("belvitec_btn_getverificationcode");
        toast("发送验证码成功");
        type("belvitec_verificationcode_input", server.lastCode("13800000004"));
        click("belvitec_btn_login_phonenum");
        assertTrue(lua("sdk_login_ok").contains("\"13800000004\""));
        assertEquals("2", sent("/sdk/auth.php", null).get("channelID"));

        // Made with the constructor that takes attributes, the form is there and gets its account.
        final TextView name = new RegisterQuickView_qudao(game, null).findViewById(Utils.addRInfo("id", "belvitec_account_login_account"));
        until("offered name", new Callable<Boolean>() {
            public Boolean call() {
                return name.length() > 0;
            }
        });
    }

    @Test
    public void refusedOneTapPollFallsBackToCodeLogin() throws Exception {
        metaData().putString("YQ_CHANNELID", "2");
        start();
        // PhoneLoginTest's package-private helpers are reused for the SIM state and the refusing
        // server, so both channels follow the same refusal path.
        PhoneLoginTest.sim(TelephonyManager.SIM_STATE_READY);
        sdkLogin();
        click("belvitec_tv_phonelogin");
        HttpServer busy = PhoneLoginTest.refusing();
        try {
            click("belvitec_img_entermoment");
            toast("请确认SIM卡能正常使用并且短信权限已经打开");
        } finally {
            PhoneLoginTest.backend(busy);
        }
        type("belvitec_phonenum_input", "13800000009");
        click("belvitec_btn_getverificationcode");
        toast("发送验证码成功");
        type("belvitec_verificationcode_input", server.lastCode("13800000009"));
        click("belvitec_btn_login_phonenum");
        assertTrue(lua("sdk_login_ok").contains("\"13800000009\""));
    }
}
