/*
 * Robolectric tests of account and password login through GameRun's static helpers. They cover the
 * saved-accounts drop-down (filling in, choosing and deleting entries), auto-login with its
 * switch-account escape, and resetting a forgotten password by phone code. Each test builds its
 * own users on the fake server and clears Cocos2dxLuaJavaBridge.received between logins, so the
 * next lua or luaCall check sees only calls made after that point.
 */
package com.belvitec.gamesdk.login;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.garvadex.GameRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /**
     * Reads a field's current text for equality checks against the values the login screen filled
     * in.
     */
    private static String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * The drop-down is the latest popup window the application opened, so this only works right
     * after belvitec_account_login_more has been clicked.
     */
    private static ListView dropDown() {
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The saved-accounts drop-down's row for position i (after its header). */
    private static ViewGroup row(int i) {
        // Asking the adapter for a view with a null convertView builds a fresh row, so clicks on
        // it go to that row's own listeners.
        return (ViewGroup) dropDown().getAdapter().getView(i + 1, null, dropDown());
    }

    @Test
    public void savedAccountsAndBoxes() throws Exception {
        start();
        server.addUser("alice", "pw1", null);
        sdkLogin();
        click("belvitec_tv_alreadyaccount");
        type("belvitec_account_login_account", "alice");
        type("belvitec_account_login_password", "pw1");
        ((CheckBox) view("belvitec_cb_remember_pad")).setChecked(false);
        click("belvitec_btn_login_account");
        lua("sdk_login_ok");
        Cocos2dxLuaJavaBridge.received.clear();
        login("bob", "pw2");
        Cocos2dxLuaJavaBridge.received.clear();

        // The next login opens on the saved accounts, the last one filled in.
        sdkLogin();
        assertEquals("bob", text("belvitec_account_login_account"));
        assertEquals("pw2", text("belvitec_account_login_password"));
        click("belvitec_account_login_more");
        // row(0) holds bob and row(1) holds alice, because bob logged in last; child 1 is the name
        // text and, in the later step, child 2 is that row's delete control.
        assertEquals("alice", ((TextView) row(1).getChildAt(1)).getText().toString());
        row(1).getChildAt(1).performClick();
        assertEquals("alice", text("belvitec_account_login_account"));
        assertEquals("", text("belvitec_account_login_password"));
        click("belvitec_btn_login_account");
        toast("账号或密码不能为空");

        click("belvitec_account_login_more");
        row(0).getChildAt(2).performClick();
        assertEquals("", text("belvitec_account_login_account"));
        // After bob's row is deleted, the count minus two is 1, meaning alice is the only saved
        // account left.
        assertEquals(1, dropDown().getAdapter().getCount() - 2);
        ShadowToast.reset();
        click("belvitec_btn_login_account");
        toast("账号或密码不能为空");
        // luaCall is used where no call is expected, because it can return null; this confirms
        // that the rejected empty login never reached the game.
        assertNull(luaCall("sdk_login_ok"));
        type("belvitec_account_login_account", "alice");
        type("belvitec_account_login_password", "pw1");
        click("belvitec_btn_login_account");
        lua("sdk_login_ok");
    }

    @Test
    public void autoLoginOffersSwitchThenLogsIn() throws Exception {
        start();
        server.addUser("carol", "pw3", null);
        sdkLogin();
        click("belvitec_tv_alreadyaccount");
        type("belvitec_account_login_account", "carol");
        type("belvitec_account_login_password", "pw3");
        ((CheckBox) view("belvitec_cb_auto_login")).setChecked(true);
        click("belvitec_btn_login_account");
        lua("sdk_login_ok");
        Cocos2dxLuaJavaBridge.received.clear();

        sdkLogin();
        assertEquals("亲爱的carol，登陆中", text("belvitec_tv_loading_text"));
        assertTrue(lua("sdk_login_ok").contains("\"carol\""));

        Cocos2dxLuaJavaBridge.received.clear();
        sdkLogin();
        // Switch-account must cancel the pending auto-login: after sleeping past the count-down
        // and idling the looper, no sdk_login_ok has been sent, and only the manual login button
        // logs in.
        click("belvitec_btn_swi_account");
        assertEquals("carol", text("belvitec_account_login_account"));
        Thread.sleep(2500); // past the screen's count-down
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(luaCall("sdk_login_ok"));
        click("belvitec_btn_login_account");
        lua("sdk_login_ok");
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        start();
        server.addUser("dave", "old1", "13800000003");
        sdkLogin();
        click("belvitec_tv_alreadyaccount");
        click("belvitec_login_forget_password");
        type("belvitec_input_account", "dave");
        type("belvitec_input_phone", "13800000003");
        click("belvitec_btn_get_code");
        toast("验证码发送成功");
        // server.lastCode returns the code the fake server issued to this phone, so the test can
        // finish the reset flow without reading an SMS.
        type("belvitec_et_input_code", server.lastCode("13800000003"));
        click("belvitec_btn_bind_phone");
        type("belvitec_input_newpsd", "new2");
        type("belvitec_input_newpsd_again", "new2");
        click("belvitec_btn_set_psd");
        toast("密码重置成功");

        type("belvitec_account_login_account", "dave");
        type("belvitec_account_login_password", "old1");
        click("belvitec_btn_login_account");
        // The old password must now fail with the server's message, which proves the reset changed
        // it on the server.
        toast("密码错误");
        type("belvitec_account_login_password", "new2");
        click("belvitec_btn_login_account");
        assertTrue(lua("sdk_login_ok").contains("\"dave\""));
    }
}
