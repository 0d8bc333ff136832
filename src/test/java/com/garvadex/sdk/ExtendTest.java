/*
 * Fills the Extend host's settings directly, then checks that SdkHelper's queries answer from
 * them. It also checks that its action methods are recorded in host.calls, in the order they were
 * called.
 */
package com.garvadex.sdk;

import com.garvadex.GameRun;
import com.quicksdk.Extend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExtendTest {

    @Test
    public void extendAnswersFromHost() throws Exception {
        GameRun.start();
        Extend host = Extend.getInstance();
        // Settings are plain string properties: channelType "24" comes back as the int 24, and
        // extras are looked up under "extra." plus the key.
        host.settings.setProperty("channelType", "24");
        host.settings.setProperty("extra.server_list", "s1,s2");
        host.settings.setProperty("functions", "105,106");
        host.settings.setProperty("function.105", "uc-center");
        assertEquals(24, SdkHelper.getChannelType());
        assertEquals("s1,s2", SdkHelper.getExtrasConfig("server_list"));
        // Supported functions come from the comma list under "functions": 106 is in it and 107 is
        // not.
        assertTrue(SdkHelper.isFunctionSupported(106));
        assertFalse(SdkHelper.isFunctionSupported(107));
        // callFunction(105) answers with the value stored under "function.105".
        assertEquals("uc-center", SdkHelper.callFunction(105));
        SdkHelper.callFunctionWithParams(106);
        SdkHelper.callFunctionWithParams2(106, "a", 2);
        SdkHelper.callPlugin(3, "share", "p1", "p2", "p3");
        SdkHelper.uploadNode("level", "{\"lv\":5}");
        // Each recorded call lists its arguments as a bracketed list, so a call without extras
        // shows [].
        assertEquals(Arrays.asList("callFunction 105", "callFunctionWithParams 106 []", "callFunctionWithParams 106 [a, 2]",
                "callPlugin 3 share [p1, p2, p3]", "uploadNode level {\"lv\":5}"), host.calls);
    }
}
