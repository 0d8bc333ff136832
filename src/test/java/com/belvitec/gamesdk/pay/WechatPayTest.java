/*
 * Checks the WeChat choice in the official pay dialog. server.wxPayDo sets which route the
 * backend's wx_switch reply selects: a PayReq through the WeChat SDK, a SwiftPass request, or a
 * web pay page started for a result. WeChat is registered as installed before each test, because
 * without it the dialog only shows a toast.
 */
package com.belvitec.gamesdk.pay;

import android.content.Intent;

import com.switfpass.pay.activity.PayPlugin;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.belvitec.gamesdk.pay.PayRun.order;
import static com.belvitec.gamesdk.pay.PayRun.pay;
import static com.garvadex.GameRun.*;
import static org.junit.Assert.*;

/** Job 34, WeChat on the official channel: wx_switch picks WeChat's SDK, SwiftPass or web pay. */
@RunWith(RobolectricTestRunner.class)
public class WechatPayTest {

    @Before
    public void wechat() {
        PayRun.wechatInstalled();
    }

    @Test
    public void switchPicksWechatSdk() throws Exception {
        start();
        // Set before login and pay, so the switch reply names this route when WeChat is tapped.
        server.wxPayDo = "wx_sdk";
        login("wx1", "secret1");
        pay(order("6"));
        click("belvitec_ll_wxpay");
        until("PayReq", () -> !WXAPIFactory.sentRequests.isEmpty());
        PayReq req = (PayReq) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
        // The PayReq must carry the prepay id the backend built: wx followed by the order id.
        assertEquals("wx" + server.lastOrder(), req.prepayId);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void switchPicksSwiftPass() throws Exception {
        start();
        server.wxPayDo = "wft_sdk";
        login("wx2", "secret2");
        pay(order("6"));
        click("belvitec_ll_wxpay");
        // The SwiftPass route ends as a cancel to Lua, and its last request must carry the order
        // id as outTradeNo.
        assertTrue(lua("sdk_pay_cancel").contains("\"cp1\""));
        assertEquals(server.lastOrder(), PayPlugin.requests.get(PayPlugin.requests.size() - 1).outTradeNo);
    }

    @Test
    public void switchPicksWebPay() throws Exception {
        AppActivity game = start();
        server.wxPayDo = "wx_wap";
        login("wx3", "secret3");
        pay(order("6"));
        click("belvitec_ll_wxpay");
        Intent web = PayRun.webPage(game).intent;
        assertTrue(web.getStringExtra("pay_url").contains(server.lastOrder()));
        click("belvitec_iv_close_dia"); // the dialog waits for the page's result; the next test opens it afresh
    }
}
