/*
 * Exercises SDKHttpUtils request builders and HttpUtils against a BackendServer started before
 * each test and stopped after it. The sdk.server property redirects the SDK's URLs to that server,
 * and BaseInfo.gAppId fixes the app id used in the common fields and the sign. call sends a
 * request and pumps the main looper until the Callback reports, returning the outcome as a small
 * list. lastRequest reads the path and fields the server recorded for the newest request.
 */
package com.belvitec.gamesdk.net.http;

import android.os.Looper;

import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.net.utilss.MD5;
import com.belvitec.gather.utils.HttpUtils;
import com.belvitec.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SDKHttpUtilsTest {

    /**
     * Callback parses replies into this type. Only uname is read back.
     */
    static class Bean {
        String uname;
    }

    BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        System.setProperty("sdk.server", server.url());
        BaseInfo.gAppId = "1001";
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("sdk.server");
    }

    /**
     * The server keeps one map per request, holding its path and fields, with the newest last.
     * This throws if nothing was sent.
     */
    Map<String, String> lastRequest() {
        List<Map<String, String>> all = server.requests();
        return all.get(all.size() - 1);
    }

    /** Sends the request and returns what reached the callback: [onMainThread, uname] or [ret, msg]. */
    static List<Object> call(SDKHttpUtils.Request request) throws InterruptedException {
        // Filled by the callback and polled by the loop below.
        final List<Object> got = new ArrayList<Object>();
        request.build().execute(new Callback<Bean>(Bean.class) {
            @Override
            protected void onNext(Bean bean) {
                // Records whether onNext ran on the main looper. The success test requires true.
                got.addAll(Arrays.asList(Looper.myLooper() == Looper.getMainLooper(), bean.uname));
            }

            @Override
            protected void onError(int ret, String msg) {
                got.addAll(Arrays.<Object>asList(ret, msg));
            }
        });
        // Polls up to 500 times at 10 ms each, about five seconds, idling the main looper each
        // time so that callbacks posted there can run. If nothing arrives, the list is returned
        // empty.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void requestCarriesDoParamsAndCommonFieldsToThePathOfItsUrl() throws Exception {
        // The uname holds a space, an ampersand and non-ASCII text, so it arrives intact only if
        // it is encoded and decoded correctly.
        call(SDKHttpUtils.getInstance().postBASE_URL().addDo("reg").addParams("uname", "张 三&").addParams("pwd", "p1"));
        Map<String, String> sent = lastRequest();
        assertEquals("/sdk/index.php", sent.get("path"));
        assertEquals("reg", sent.get("do"));
        assertEquals("张 三&", sent.get("uname"));
        assertEquals("1001", sent.get("appid"));
        assertEquals("android", sent.get("os"));
        // The sign is the MD5 of the app id set between two fixed key parts, followed by this
        // request's own time field. The test recomputes it from the time the server received.
        assertEquals(MD5.getMD5String("SIGN_KEY_PREFIX#1001#SIGN_KEY_SUFFIX" + sent.get("time")), sent.get("sign"));

        // An explicit url keeps only its path, because sdk.server redirects the host. A time the
        // caller supplies is sent as given rather than replaced.
        call(SDKHttpUtils.getInstance().post().url("https://other.example/sdk/state.php").addParams("time", "5"));
        assertEquals("/sdk/state.php", lastRequest().get("path"));
        assertEquals("5", lastRequest().get("time"));

        // HttpUtils.httpGet is redirected the same way. Its query value containing a space arrives
        // decoded.
        assertTrue(HttpUtils.httpGet("http://app.sdk-host.example/sdk/auth.php", Collections.singletonMap("appID", "1 2")).contains("\"state\":0"));
        assertEquals("/sdk/auth.php", lastRequest().get("path"));
        assertEquals("1 2", lastRequest().get("appID"));
    }

    @Test
    public void successReachesOnNextAsTheBeanOnTheMainThread() throws Exception {
        assertEquals(Arrays.<Object>asList(true, "小明"),
                call(SDKHttpUtils.getInstance().postBASE_URL().addDo("reg").addParams("uname", "小明").addParams("pwd", "p1")));
    }

    @Test
    public void failingRetUnparsableReplyAndRefusedConnectionReachOnError() throws Exception {
        server.addUser("小明", "p1", null);
        assertEquals(Arrays.<Object>asList(0, "密码错误"),
                call(SDKHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", "小明").addParams("pwd", "p2")));
        assertEquals(Arrays.<Object>asList(Callback.ERROR_PARSE, "数据解析失败"),
                call(SDKHttpUtils.getInstance().postDATAS_URL().addDo("getorderresult")));
        server.stop();
        assertEquals(Arrays.<Object>asList(Callback.ERROR_NETWORK, "网络连接失败，请检查网络"),
                call(SDKHttpUtils.getInstance().postBASE_URL()));
    }
}
