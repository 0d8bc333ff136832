/*
 * Fills in the change-password form twice. The first time the confirmation differs by one
 * character, which must stop at a toast with no password request sent. The second time the values
 * match, and newpwd must be sent. Logging in again with the new password checks the change end to
 * end.
 */
package com.belvitec.gamesdk.dialog;

import com.garvadex.GameRun;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 25: change password from the account centre; the new password then logs in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void changedPasswordLogsIn() throws Exception {
        GameRun.start();
        GameRun.server.addUser("pw1", "old111", "13900000025");
        GameRun.login("pw1", "old111");
        GameRun.openUserCentre();
        GameRun.click("belvitec_tv_account");
        GameRun.click("belvitec_change_psd");
        GameRun.type("belvitec_old_psd", "old111");
        GameRun.type("belvitec_new_psd", "new222");
        GameRun.type("belvitec_again_new_psd", "new223");
        GameRun.click("belvitec_btn_login_account");
        GameRun.toast("您两次输入的密码不一致!");
        assertNull(GameRun.sent("/sdk/index.php", "password"));

        GameRun.type("belvitec_again_new_psd", "new222");
        GameRun.click("belvitec_btn_login_account");
        GameRun.toast("修改密码成功");
        assertEquals("new222", GameRun.sent("/sdk/index.php", "password").get("newpwd"));

        // Clears what the Lua bridge recorded during the first login, so the second login starts
        // from an empty record.
        Cocos2dxLuaJavaBridge.received.clear();
        GameRun.login("pw1", "new222");
        assertEquals("new222", GameRun.sent("/sdk/index.php", "login").get("pwd"));
    }
}
