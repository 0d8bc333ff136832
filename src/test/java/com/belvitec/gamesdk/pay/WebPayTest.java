/*
 * Covers web pay with the YQ_H5PAY flag on, plus the two web-pay decorators. backFromWebPay runs
 * the whole path: login, pay dialog, WeChat tap, the WebReActivity built from the started intent,
 * optional marking of the order as paid, back press, and a cancelled result returned to the game.
 * The paid and unpaid tests then check that the game queries the order with Payquery. Lua learns
 * ok or failure from the order's server state, since the result code is cancelled in both cases.
 */
package com.belvitec.gamesdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.belvitec.gamesdk.activity.WebReActivity;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gather.PayParams;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

import static com.belvitec.gamesdk.pay.PayRun.order;
import static com.belvitec.gamesdk.pay.PayRun.pay;
import static com.garvadex.GameRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 34's web pay (YQ_H5PAY on): the order page, back, Payquery; and the web-pay decorators. */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {

    @Test
    public void paidWebOrderReachesLua() throws Exception {
        String oi = backFromWebPay("web1", true);
        assertTrue(lua("sdk_pay_ok").contains("\"cp1\""));
        // Payquery must have gone to /sdk/pm.php with the same order id.
        assertEquals(oi, sent("/sdk/pm.php", "Payquery").get("oi"));
    }

    @Test
    public void unpaidWebOrderFails() throws Exception {
        backFromWebPay("web2", false);
        // Failure must reach Lua, and sdk_pay_ok must never be called.
        lua("sdk_pay_failed");
        assertNull(luaCall("sdk_pay_ok"));
    }

    /** WeChat in the pay dialog opens the order's page; the player pays there (or not) and goes back. */
    private static String backFromWebPay(String name, boolean paid) throws Exception {
        metaData().putBoolean("YQ_H5PAY", true);
        AppActivity game = start();
        login(name, "secret1");
        PayRun.wechatInstalled();
        pay(order("6"));
        click("belvitec_ll_wxpay");
        IntentForResult web = PayRun.webPage(game);
        // The page is built from the very intent the game started, so it loads that intent's
        // pay_url into its WebView.
        WebReActivity page = Robolectric.buildActivity(WebReActivity.class, web.intent).setup().get();
        WebView view = page.findViewById(Utils.addRInfo("id", "belvitec_web_recharge"));
        assertEquals(web.intent.getStringExtra("pay_url"), shadowOf(view).getLastLoadedUrl());
        String oi = server.lastOrder();
        assertTrue(web.intent.getStringExtra("pay_url").contains(oi));
        if (paid) {
            // Marking the order paid before going back lets the Payquery sent on return find it
            // paid.
            server.markPaid(oi);
        }
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // A cancelled result with no data is what the game receives after the back press, and it
        // must still query the order.
        shadowOf(game).receiveResult(web.intent, Activity.RESULT_CANCELED, null);
        return oi;
    }

    @Test
    public void walletLinkWithoutWalletClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebReActivity.class)
                .putExtra("pay_url", "about:blank").putExtra("bg", "alipay");
        WebReActivity page = Robolectric.buildActivity(WebReActivity.class, intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView view = page.findViewById(Utils.addRInfo("id", "belvitec_web_recharge"));
        // Returning true means the WebView does not load the wallet URL itself.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "alipays://platformapi/startapp"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void decoratorsHandTheOrderPageToTheirCallback() throws Exception {
        AppActivity game = start();
        login("web3", "secret1");
        final List<Intent> pages = new ArrayList<Intent>();
        PayCallback callback = new PayCallback() {
            public void payWebGetDataCallback(Intent intent) {
                pages.add(intent);
            }

            public void payGetOrderInfoFailCallback(String msg) {
            }

            public void paySDKSuccess(String msg) {
            }

            public void paySDKFail(String msg) {
            }

            public void paySDKCanecl(String msg) {
            }
        };
        PayParams params = new PayParams();
        params.setPrice(6);
        new AliWebPayDecorator(callback).pay(game, params);
        until("Alipay page", () -> pages.size() == 1);
        // Each decorator fetches its own order, so lastOrder is read right after each page
        // arrives. Alipay pages sit under /pay/w_ym/ and WeChat pages under /pay/w_htm/, each
        // named by the order id plus .html.
        assertTrue(pages.get(0).getStringExtra("pay_url").endsWith("/pay/w_ym/" + server.lastOrder() + ".html"));
        new WxWebPayDecorator(callback).pay(game, params);
        until("WeChat page", () -> pages.size() == 2);
        assertTrue(pages.get(1).getStringExtra("pay_url").endsWith("/pay/w_htm/" + server.lastOrder() + ".html"));
        assertEquals("alipay", pages.get(0).getStringExtra("bg"));
        assertEquals("wei", pages.get(1).getStringExtra("bg"));
        for (Intent page : pages) {
            assertEquals(WebReActivity.class.getName(), page.getComponent().getClassName());
        }
        // Building the Alipay page from its intent must complete without an exception.
        Robolectric.buildActivity(WebReActivity.class, pages.get(0)).setup(); // the Alipay page's background
    }
}
