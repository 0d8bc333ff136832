/*
 * Checks payment on a non-official channel: channel id 5 in the meta-data, with the backend's
 * platform set to 1 for the login. A pay call first fetches an order with get_oi. The platform
 * field then sends payment either to the SDK's own pay dialog or, when 0, to the ConnectSDK
 * channel plugin. Tests change server.platform after login, so the login route and the pay route
 * can differ.
 */
package com.belvitec.gamesdk.pay;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.net.utilss.MD5;
import com.belvitec.gather.connect.ConnectSDK;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import static com.belvitec.gamesdk.pay.PayRun.order;
import static com.belvitec.gamesdk.pay.PayRun.pay;
import static com.garvadex.GameRun.*;
import static org.junit.Assert.*;

/** Jobs 35 and 37: a non-official channel fetches an order (get_oi), then state.php's platform picks the route. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {

    /** Channel 5, logged in through the SDK's own screens (platform "1"). */
    private static AppActivity channelGame(String name) throws Exception {
        // Both values must be set before start(), so the game sees them at launch and at login.
        metaData().putInt("YQ_CHANNELID", 5);
        server().platform = "1";
        AppActivity game = start();
        login(name, "secret1");
        return game;
    }

    @Test
    public void newPayDialogReachesWebPayAndAlipay() throws Exception {
        AppActivity game = channelGame("ch1");
        PayRun.wechatInstalled();
        // The dialog shows goodsName, and it shows the amount as a decimal, so 6 becomes 6.0.
        pay(order("6"));
        assertEquals("60钻石", ((TextView) view("belvitec_tv_product_dec")).getText().toString());
        assertEquals("金额：6.0元", ((TextView) view("belvitec_tv_price")).getText().toString());
        String oi = server.lastOrder(); // get_oi's
        click("belvitec_btn_confirm_pay"); // WeChat is chosen first
        Intent web = PayRun.webPage(game).intent;
        // The web page's pay_url must carry the id of the order fetched when the dialog opened.
        assertTrue(web.getStringExtra("pay_url").contains(oi));

        pay(order("6"));
        click("belvitec_rb_ali_pay");
        click("belvitec_btn_confirm_pay");
        // The Alipay route ends as a cancel to Lua carrying cpOrderID cp1. PayTask must still have
        // received an order with total_fee 6.
        assertTrue(lua("sdk_pay_cancel").contains("\"cp1\""));
        assertTrue(PayTask.orders.get(PayTask.orders.size() - 1).contains("total_fee=\"6\""));
    }

    @Test
    public void priceOverLimitIsRefused() throws Exception {
        channelGame("ch2");
        // An amount of 10001 must be refused with a toast and leave no dialog open. The test also
        // expects an order to exist on the server.
        pay(order("10001"));
        toast("充值金额过大，请重新选择");
        assertNotNull(server.lastOrder());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void platformZeroOrderGoesToChannelPlugin() throws Exception {
        channelGame("ch3");
        server.platform = "0";
        pay(order("6"));
        // until polls until the channel plugin logs "tool pay" under tag yq. The plugin must then
        // hold the fetched order id, and the dialog must not be open.
        until("Tsdk pay", () -> ShadowLog.getLogsForTag("yq").stream().anyMatch(l -> l.msg.equals("tool pay")));
        assertEquals(server.lastOrder(), ConnectSDK.getInstance().getPayParams().getOrderID());
        assertFalse(dialog().isShowing());
        // The get_oi request's sign is the MD5 of the app key followed by that request's time
        // field.
        Map<String, String> getOi = server.requests().stream().filter(r -> "get_oi".equals(r.get("op"))).findFirst().get();
        assertEquals(MD5.getMD5String(BaseInfo.gAppKey + getOi.get("time")), getOi.get("sign"));
    }

    @Test
    public void secondPayWhileOrderPendingKeepsTheFirst() throws Exception {
        channelGame("ch4");
        server.platform = "0";
        pay(order("6"));
        pay(order("12")); // the first order's reply is not yet handled
        toast("订单获取中，请勿重复下单");
        until("Tsdk pay", () -> ShadowLog.getLogsForTag("yq").stream().anyMatch(l -> l.msg.equals("tool pay")));
        // The plugin gets the first order's price of 6, not 12, compared with a delta of 0.
        assertEquals(6, ConnectSDK.getInstance().getPayParams().getPrice(), 0);
    }
}
