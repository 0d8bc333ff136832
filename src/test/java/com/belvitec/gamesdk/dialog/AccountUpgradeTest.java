/*
 * Drives the game through its real views, looked up by id name, against GameRun's server, and
 * checks both what the screens show and what the server recorded. The first click on the upgrade
 * row leads to binding a phone. The second click, on the same View reference, fills in the upgrade
 * form. The captured account name ties the two halves together: its phone is checked after binding
 * and then looked for under the new name.
 */
package com.belvitec.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.belvitec.gamesdk.net.status.BaseInfo;
import com.garvadex.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 26 and 28: a quickly registered account has no phone, so the upgrade row leads to the hint (-16)
 * and on to binding a phone; then the upgrade renames the account and the countdown logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUpgradeTest {

    private static String text(String id) {
        return ((TextView) GameRun.view(id)).getText().toString();
    }

    @Test
    public void bindPhoneThenUpgradeLogsOut() throws Exception {
        GameRun.start();
        GameRun.sdkLogin();
        // The register screen counts as ready once the account field holds the offered name.
        GameRun.until("offered account", new Callable<Boolean>() {
            public Boolean call() {
                return text("belvitec_account_login_account").length() > 0;
            }
        });
        String name = text("belvitec_account_login_account");
        GameRun.click("belvitec_account_login_reg");
        // The result of the sdk_login_ok check is ignored here, unlike the assertNotNull on
        // sdk_logout at the end.
        GameRun.lua("sdk_login_ok");
        GameRun.click("belvitec_btn_entergame_afterregsuc");
        // The account centre is opened only after the static BaseInfo.isHaveAccountUpgrade flag
        // has become 1.
        GameRun.until("upgrade check", new Callable<Boolean>() {
            public Boolean call() {
                return BaseInfo.isHaveAccountUpgrade == 1;
            }
        });
        GameRun.openUserCentre();
        GameRun.click("belvitec_tv_account");
        View upgrade = GameRun.view("belvitec_tv_account_upgrade");
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        upgrade.performClick();
        GameRun.view("belvitec_tv_hint");
        GameRun.click("belvitec_btn_upgrade_account");

        // Asking for a code with the phone field still empty must bring the phone prompt toast,
        // before any number is typed.
        GameRun.click("belvitec_btn_get_code");
        GameRun.toast("请输入手机号");
        GameRun.type("belvitec_account_phone", "13900000028");
        GameRun.click("belvitec_btn_get_code");
        GameRun.toast("验证码已发送");
        assertFalse(GameRun.view("belvitec_btn_get_code").isEnabled());
        assertTrue(text("belvitec_btn_get_code").endsWith("秒后重新获取"));
        // The code comes from the server's record of the last code sent to that phone, not from
        // the screen.
        GameRun.type("belvitec_et_input_code", GameRun.server.lastCode("13900000028"));
        GameRun.click("belvitec_btn_bind_phone");
        GameRun.toast("手机绑定成功");
        assertEquals("13900000028", GameRun.server.phoneOf(name));

        upgrade.performClick();
        GameRun.type("belvitec_account_input_account", "named28");
        GameRun.type("belvitec_et_ungraccount_password", "pass28");
        GameRun.click("belvitec_btn_getverificationcode");
        GameRun.toast("验证码已成功发送");
        GameRun.type("belvitec_verificationcode_input", GameRun.server.lastCode("13900000028"));
        Thread.sleep(300); // the dialog ignores taps within 300 ms of the last one
        GameRun.click("belvitec_btn_upgrade_account");
        assertTrue(text("belvitec_tv_back_login").startsWith("即将回到登录界面("));
        assertEquals("2", GameRun.sent("/sdk/index.php", "accountUp").get("type"));
        assertEquals("13900000028", GameRun.server.phoneOf("named28"));
        assertNotNull(GameRun.lua("sdk_logout"));
    }
}
