/*
 * Calls Tsdk.loginSDK() straight after launch and expects both the init and the login log lines. A
 * login asked for before any init must therefore still init and then log in.
 */
package com.belvitec.gather.plugin;

import com.belvitec.gather.a.Tsdk;
import com.garvadex.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.belvitec.gather.plugin.ChannelPluginTest.logged;
import static org.junit.Assert.assertTrue;

/** Its own JVM: on the official channel nothing inits Tsdk, so a login asked of it first inits it. */
@RunWith(RobolectricTestRunner.class)
public class PluginLoginBeforeInitTest {

    @Test
    public void loginBeforeInitRunsOnceInited() throws Exception {
        GameRun.start();
        Tsdk.getInstance().loginSDK();
        assertTrue(logged("yq", "s init sdk"));
        assertTrue(logged("yq", "s login sdk"));
    }
}
