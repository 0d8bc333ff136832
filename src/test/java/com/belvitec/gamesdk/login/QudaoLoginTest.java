package com.belvitec.gamesdk.login;


import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static com.garvadex.GameRun.*;
import static org.junit.Assert.*;

/** Channel 2: LoginDialog_qudao and its views. */
@RunWith(RobolectricTestRunner.class)
public class QudaoLoginTest {

    @Test
    public void registersThenLogsInByServerAccountAndByCode() throws Exception {
        metaData().putString("YQ_CHANNELID", "2");
        start();
        sdkLogin();
        click("belvitec_tv_registeraccount");
        String offered = filled("belvitec_account_login_account");
        click("belvitec_account_login_reg");
        assertTrue(lua("sdk_login_ok").contains("\"" + offered + "\""));
        Cocos2dxLuaJavaBridge.received.clear();

        // The account screen offers the account the server knows for this game, with its password hash.
        sdkLogin();
        assertEquals(offered, filled("belvitec_account_login_account"));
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
    }
}
