/*
 * Robolectric tests of the core login path. One logs in with an account and checks several things:
 * the session token must not appear in "yq" log lines or in sdklog.php requests, the Lua callback
 * has the right shape, the float ball shows, and logout reverses it all. Others check that the
 * login panel is square and a wrong password shows the server's message, and that a forged session
 * id reported to SDK.onLoginResult gives no login.
 */
package com.belvitec.gamesdk.login;

import android.view.View;
import android.widget.TextView;

import com.belvitec.gamesdk.floatView.FloatView;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.ControlCenter;
import com.belvitec.gather.SDK;
import com.garvadex.sdk.SdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static com.garvadex.GameRun.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void accountLogsInThenOut() throws Exception {
        // start() returns the game activity; there must be no session id before any login.
        assertNull(ControlCenter.getInstance().getSessionId(start()));
        login("player1", "secret1");
        assertNotNull(sent("/sdk/auth.php", null));
        String token = SDK.getInstance().getSDKUser().getToken();
        // Every log line under the "yq" tag and every sdklog.php request is searched for the raw
        // token, so neither may contain it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("yq")) {
            assertFalse(item.msg, item.msg.contains(token));
        }
        for (Map<String, String> request : server.requests()) {
            assertFalse(request.get("path").endsWith("/sdklog.php") && request.toString().contains(token));
        }
        String ok = luaCall("sdk_login_ok");
        // The callback's args must be, in order: a string of digits, 32 word characters, the fixed
        // "0-YOUR_PRODUCT_KEY" value, and the account name.
        assertTrue(ok, ok.matches(".*\"args\":\\[\"\\d+\",\"\\w{32}\",\"0-YOUR_PRODUCT_KEY\",\"player1\"\\].*"));
        assertTrue(FloatView.getInstance().isShowing());
        // The welcome message sits in the custom view of the latest toast, not in the toast's
        // plain text.
        TextView welcome = ShadowToast.getLatestToast().getView().findViewById(Utils.addRInfo("id", "belvitec_tv_loading_text"));
        assertEquals("亲爱的player1,欢迎回来", welcome.getText().toString());

        SdkHelper.logout();
        lua("sdk_logout");
        assertNotNull(sent("/sdk/index.php", "unlogin"));
        assertFalse(FloatView.getInstance().isShowing());
        assertNull(ControlCenter.getInstance().getSessionId(null));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        start();
        server.addUser("player2", "secret2", null);
        sdkLogin();
        View panel = view("belvitec_linearlayout_logincontrol");
        while (!(panel instanceof LoginBaseView)) panel = (View) panel.getParent();
        // The panel must be a square whose side is the shorter screen dimension; for example, a
        // 480×800 screen gives 480 for both width and height.
        int side = Math.min(Utils.getScreenWidth(panel.getContext()), Utils.getScreenHeight(panel.getContext()));
        assertEquals(side, panel.getMeasuredWidth());
        assertEquals(side, panel.getMeasuredHeight());
        click("belvitec_tv_alreadyaccount");
        type("belvitec_account_login_account", "player2");
        type("belvitec_account_login_password", "nope");
        click("belvitec_btn_login_account");
        toast("密码错误");
        assertNull(luaCall("sdk_login_ok"));
        type("belvitec_account_login_password", "secret2");
        click("belvitec_btn_login_account");
        lua("sdk_login_ok");
    }

    @Test
    public void unknownTokenGivesNoLogin() throws Exception {
        start();
        // The session id "forged" is not one the fake server issued, so the auth request must
        // carry it in its extension field, a "get Token fail" report must follow, and no
        // sdk_login_ok may reach Lua.
        SDK.getInstance().onLoginResult("{\"openid\":\"player1\",\"sessionid\":\"forged\"}", "1");
        until("failure report", new Callable<Boolean>() {
            public Boolean call() {
                return server.requests().toString().contains("get Token fail");
            }
        });
        assertTrue(sent("/sdk/auth.php", null).get("extension").contains("forged"));
        assertNull(luaCall("sdk_login_ok"));
    }
}
