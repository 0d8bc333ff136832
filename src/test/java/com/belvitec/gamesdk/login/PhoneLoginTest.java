/*
 * Robolectric tests of phone login: one-tap SMS login through the login screen and through
 * OneKeyEnterDialog, and the fallback to SMS-code login when polling is refused or times out. The
 * SIM state is set through the TelephonyManager shadow. Refusal is staged by pointing the
 * sdk.server property at a throwaway local HttpServer, and backend() must follow in a finally
 * block to point later requests back at GameRun.server. Poll requests are counted by their
 * do=reg_msg and msg fields.
 */
package com.belvitec.gamesdk.login;

import android.app.Dialog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.belvitec.gamesdk.dialog.OneKeyEnterDialog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.garvadex.GameRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * Sets the SIM state the SDK reads before it tries to send the one-tap SMS; the states used
     * here are READY and ABSENT.
     */
    static void sim(int state) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimState(state);
    }

    /** Points the SDK at a server that refuses every request (ret 0) until it is stopped with backend(). */
    static HttpServer refusing() throws IOException {
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                while (in.read() >= 0) ;
                byte[] out = "{\"ret\":0,\"msg\":\"服务器繁忙\"}".getBytes("UTF-8");
                // The exact byte length is declared up front, so the reply goes out with a fixed
                // content length and not in chunks.
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        busy.start();
        System.setProperty("sdk.server", "http://127.0.0.1:" + busy.getAddress().getPort());
        return busy;
    }

    static void backend(HttpServer busy) {
        // stop(0) shuts the server down at once, and the property is reset so later requests reach
        // GameRun.server again.
        busy.stop(0);
        System.setProperty("sdk.server", server.url());
    }

    /** The reg_msg polls for this SMS text (an earlier test's poller may still run). */
    private static int polls(String msg) {
        // Counts only reg_msg requests whose msg matches this test's SMS text, so polls from
        // another test's poller are not counted.
        int n = 0;
        for (Map<String, String> request : server.requests()) {
            if ("reg_msg".equals(request.get("do")) && msg.equals(request.get("msg"))) n++;
        }
        return n;
    }

    @Test
    public void oneTapSendsSmsAndLogsIn() throws Exception {
        start();
        sim(TelephonyManager.SIM_STATE_READY);
        sdkLogin();
        click("belvitec_tv_phonelogin");
        click("belvitec_img_entermoment");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("106908300376", sms.getDestinationAddress());
        // The PendingIntent passed to SmsManager for the sent report must be immutable.
        assertTrue(sms.getSentIntent().isImmutable());
        // The fake server is told that this phone number sent the token text, which the next poll
        // reports back as a login for that number.
        server.smsReceived("13800000001", sms.getText());
        assertTrue(lua("sdk_login_ok").contains("\"13800000001\""));
        assertEquals(sms.getText(), sent("/sdk/index.php", "reg_msg").get("msg"));
    }

    /** Nothing in the program opens this dialog yet; shown here as a caller would. */
    @Test
    public void oneKeyEnterDialogSendsSmsAndLogsIn() throws Exception {
        // The dialog is added through a fragment transaction and not with show(), as a caller
        // would do; the SIM is then made ready before the tap.
        start().getFragmentManager().beginTransaction().add(new OneKeyEnterDialog(), "OneKeyEnterDialog").commit();
        sim(TelephonyManager.SIM_STATE_READY);
        click("belvitec_img_entermoment");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("106900000000", sms.getDestinationAddress());
        assertTrue(sms.getSentIntent().isImmutable());
        // The token does not follow the clock.
        BigInteger fromNow = new BigInteger(sms.getText()).subtract(BigInteger.valueOf(System.currentTimeMillis()));
        assertTrue(fromNow.abs().compareTo(BigInteger.valueOf(200000)) > 0);
        server.smsReceived("13800000006", sms.getText());
        assertTrue(lua("sdk_login_ok").contains("\"13800000006\""));
    }

    @Test
    public void refusedPollClosesOneKeyEnterDialogsLoadingBox() throws Exception {
        start().getFragmentManager().beginTransaction().add(new OneKeyEnterDialog(), "OneKeyEnterDialog").commit();
        sim(TelephonyManager.SIM_STATE_READY);
        HttpServer busy = refusing();
        // try/finally makes sure the refusing server is stopped and sdk.server restored even when
        // the wait times out.
        try {
            click("belvitec_img_entermoment");
            final Dialog loading = ShadowDialog.getLatestDialog();
            // The loading box must be open right after the tap and must close by itself once a
            // poll is refused.
            assertTrue(loading.isShowing());
            until("loading box closed", new Callable<Boolean>() {
                public Boolean call() {
                    return !loading.isShowing();
                }
            });
        } finally {
            backend(busy);
        }
    }

    @Test
    public void refusedOneTapPollFallsBackToCodeLogin() throws Exception {
        start();
        sim(TelephonyManager.SIM_STATE_READY);
        sdkLogin();
        click("belvitec_tv_phonelogin");
        HttpServer busy = refusing();
        try {
            click("belvitec_img_entermoment");
            toast("请确认SIM卡能正常使用并且短信权限已经打开");
        } finally {
            backend(busy);
        }
        type("belvitec_phonenum_input", "13800000007");
        click("belvitec_btn_getverificationcode");
        toast("发送验证码成功");
        type("belvitec_verificationcode_input", server.lastCode("13800000007"));
        click("belvitec_btn_login_phonenum");
        assertTrue(lua("sdk_login_ok").contains("\"13800000007\""));
    }

    @Test
    public void unansweredOneTapFallsBackToCodeLogin() throws Exception {
        start();
        sdkLogin();
        click("belvitec_tv_phonelogin");
        // The SIM is made absent only after the phone login screen is open, so the first tap hits
        // the no-SIM check and sends nothing.
        sim(TelephonyManager.SIM_STATE_ABSENT);
        click("belvitec_img_entermoment");
        toast("您的手机没有可用的SIM卡");
        sim(TelephonyManager.SIM_STATE_READY);
        click("belvitec_img_entermoment");
        final String msg = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        // Waiting for three polls first shows that polling has started before the test waits for
        // the fallback toast.
        until("three polls", new Callable<Boolean>() {
            public Boolean call() {
                return polls(msg) >= 3; // polls come 2 s apart
            }
        });
        toast("请确认SIM卡能正常使用并且短信权限已经打开"); // after the sixth poll
        // Exactly six polls means polling stopped when the fallback toast appeared and made no
        // more requests.
        assertEquals(6, polls(msg));

        type("belvitec_phonenum_input", "13800000002");
        click("belvitec_btn_getverificationcode");
        toast("发送验证码成功");
        Button getCode = view("belvitec_btn_getverificationcode");
        // After a code is sent, the get-code button is disabled and shows a 60-second count-down,
        // so it cannot be pressed again at once.
        assertFalse(getCode.isEnabled());
        assertEquals("60秒后重新获取", getCode.getText().toString());
        // A wrong code must be rejected with the server's message; the real code from
        // server.lastCode then logs in.
        type("belvitec_verificationcode_input", "000000");
        click("belvitec_btn_login_phonenum");
        toast("验证码错误");
        type("belvitec_verificationcode_input", server.lastCode("13800000002"));
        click("belvitec_btn_login_phonenum");
        assertTrue(lua("sdk_login_ok").contains("\"13800000002\""));
    }
}
