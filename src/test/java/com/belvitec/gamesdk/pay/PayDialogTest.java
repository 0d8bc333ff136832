/*
 * Drives the official channel's pay dialog after a normal login. Pay JSON is sent through
 * PayRun.pay, views are read or tapped by resource id name, and outcomes are checked through the
 * messages that reach Lua. Each test logs in as its own user.
 */
package com.belvitec.gamesdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garvadex.sdk.SdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.belvitec.gamesdk.pay.PayRun.order;
import static com.belvitec.gamesdk.pay.PayRun.pay;
import static com.garvadex.GameRun.*;
import static org.junit.Assert.*;

/** Job 34 on the official channel: the pay dialog, closing it, Alipay. */
@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {

    @Test
    public void dialogShowsOrderAndClosingCancels() throws Exception {
        start();
        login("payer1", "secret1");
        pay(order("6").replace(",\"Ext\":\"x\"", "")); // a key missing: no payment starts
        until("idle", () -> true);
        assertFalse(dialog().isShowing());

        pay(order("6"));
        // The price shows the amount formatted as 6.0. The hint shows goodsName and the name field
        // shows gameRoleName from the JSON.
        assertEquals("金额：6.0元", ((TextView) view("belvitec_tv_price")).getText().toString());
        assertEquals("60钻石", ((TextView) view("belvitec_tv_game_hint")).getText().toString());
        assertEquals("勇者", ((TextView) view("belvitec_tv_game_name")).getText().toString());
        // Closing the dialog must report a cancel to Lua with cpOrderID cp1 and close the dialog.
        click("belvitec_iv_close_dia");
        assertTrue(lua("sdk_pay_cancel").contains("\"cp1\""));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void resultWithoutExtrasCancels() throws Exception {
        start();
        login("payer4", "secret4");
        pay(order("6"));
        // With WeChat not installed, tapping it only shows a toast. A later OK result whose intent
        // has no extras must still reach Lua as a cancel.
        click("belvitec_ll_wxpay");
        toast("您的手机没有安装微信");
        SdkHelper.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertTrue(lua("sdk_pay_cancel").contains("\"cp1\""));
    }

    @Test
    public void alipayCancelled() throws Exception {
        start();
        login("payer2", "secret2");
        pay(order("6"));
        click("belvitec_ll_zfbpay");
        assertTrue(lua("sdk_pay_cancel").contains("\"cp1\""));
        // The order handed to Alipay must carry the server's order id as out_trade_no.
        assertTrue(PayTask.orders.get(PayTask.orders.size() - 1).contains("out_trade_no=\"" + server.lastOrder() + "\""));
    }

    @Test
    public void alipayPaidWithoutValidSignatureFails() throws Exception {
        start();
        login("payer3", "secret3");
        // Status 9000 comes with a signature that does not verify. The outcome must be
        // sdk_pay_failed, and sdk_pay_ok must never be called.
        PayTask.setAnswer("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"&sign_type=\"RSA\"&sign=\"AAAA\"}");
        pay(order("6"));
        click("belvitec_ll_zfbpay");
        lua("sdk_pay_failed");
        assertNull(luaCall("sdk_pay_ok"));
    }
}
