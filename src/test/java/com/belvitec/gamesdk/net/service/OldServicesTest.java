/*
 * Runs the blocking LoginService, PayService and GiftCodeTask calls against a BackendServer
 * started for each test, with sdk.server pointing the services' URLs at it. The pay check follows
 * one order from creation to its paid state. The gift-code check first logs in over HttpUtils to
 * get a session and uid, then runs the task on the test thread and receives its Message through a
 * main-looper Handler.
 */
package com.belvitec.gamesdk.net.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvitec.gamesdk.net.model.GiftCodeJBean;
import com.belvitec.gather.utils.HttpUtils;
import com.belvitec.stub.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old blocking services, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OldServicesTest {

    BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        System.setProperty("sdk.server", server.url());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("sdk.server");
    }

    @Test
    public void loginAndPayServicesParseTheirReplies() throws Exception {
        // uploadGameInfo returns 1 when the server accepts the role info.
        assertEquals(1, new LoginService().uploadGameInfo("xm01", "1001", "s1"));

        PayService pay = new PayService();
        // alipayUpload creates the order on the server and returns an order string in which the
        // amount 6 appears as total_fee.
        assertTrue(pay.alipayUpload("1001", "android", "s1", "6", "xm01", "0", "1", "", "1").contains("total_fee=\"6\""));
        String oi = server.lastOrder();
        // getPayResult gives 0 before the order is marked paid and 1 after.
        assertEquals(0, pay.getPayResult(oi));
        server.markPaid(oi);
        assertEquals(1, pay.getPayResult(oi));
    }

    @Test
    public void giftCodeTaskHandsTheCodeToItsHandler() throws Exception {
        server.addUser("xm01", "p1", null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("do", "login");
        params.put("uname", "xm01");
        params.put("pwd", "p1");
        // A direct login request supplies a real sessionid and uid for the task.
        JSONObject login = new JSONObject(HttpUtils.httpPost(BaseService.BASE_URL, params));
        final Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copies the message, because the looper recycles the original once handleMessage
                // returns.
                got[0] = Message.obtain(msg);
            }
        };
        // run() is called directly, so the request blocks this thread. The result is posted to the
        // handler with what 7 on success and what 8 on failure.
        new GiftCodeTask(SystemService.getInstance(), "1001", "d1", "1", login.getString("sessionid"), "xm01",
                login.getString("uid"), handler, 7, 8).run();
        // Idling the main looper delivers the posted message before the checks read it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, got[0].what);
        assertTrue(((GiftCodeJBean) got[0].obj).getCode().startsWith("1-"));

        // With the server stopped, the same task must report failure through what 8.
        server.stop();
        new GiftCodeTask(SystemService.getInstance(), "1001", "d1", "1", "s", "xm01", "0", handler, 7, 8).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, got[0].what);
    }
}
