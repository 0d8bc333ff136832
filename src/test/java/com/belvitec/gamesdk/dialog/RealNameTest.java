/*
 * A Robolectric test of the real-name form reached from the user centre. It logs in, opens the
 * account page and submits the form twice: first with only an ID number, which must be rejected
 * locally with no setFcm request, then with a name, which must send the name as truename and hide
 * the entry row.
 */
package com.belvitec.gamesdk.dialog;

import android.view.View;

import com.garvadex.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 27: real-name check from the account centre; the row hides once it succeeds. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void realNameCheckHidesItsRow() throws Exception {
        GameRun.start();
        GameRun.login("real1", "pass27");
        GameRun.openUserCentre();
        GameRun.click("belvitec_tv_account");
        View row = GameRun.view("belvitec_tv_registration");
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        GameRun.type("belvitec_et_input_id", "11010519491231002X");
        GameRun.click("belvitec_btn_submit");
        GameRun.toast("请输入真实姓名");
        // GameRun.sent returns null when no matching request was made, so this proves the
        // missing-name check happens before anything goes to the server.
        assertNull(GameRun.sent("/sdk/index.php", "setFcm"));

        GameRun.type("belvitec_et_authentication", "张三");
        GameRun.click("belvitec_btn_submit");
        GameRun.toast("认证成功");
        assertEquals("张三", GameRun.sent("/sdk/index.php", "setFcm").get("truename"));
        // The same row reference from before the submit is checked, so the row is hidden in place
        // rather than replaced.
        assertEquals(View.GONE, row.getVisibility());
    }
}
