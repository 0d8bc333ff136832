/*
 * Runs the game with channel id 5 in the manifest meta-data. Using Robolectric's captured log, it
 * checks that init, login, logout and exit are each carried out by the Tsdk plugin path under the
 * "yq" tag. logged() is static so other tests in the package can share it.
 */
package com.belvitec.gather.plugin;

import com.garvadex.GameRun;
import com.garvadex.sdk.SdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelPluginTest {

    /** Channel 5 with platform flag "0" (the server's default): the Tsdk plugins do the work. */
    @Test
    public void thirdPartyChannelGoesToTsdk() throws Exception {
        // Meta-data has to be set before start(), because the game reads it while launching.
        GameRun.metaData().putInt("YQ_CHANNELID", 5);
        GameRun.start();
        assertTrue(logged("belvitec", "init successed")); // reported by Tsdk while the game starts
        assertTrue(logged("yq", "init success"));
        SdkHelper.login();
        // Login finishes asynchronously, so the main looper is pumped until its log line appears.
        // Logout and exit are checked at once.
        GameRun.until("Tsdk login", new Callable<Boolean>() {
            public Boolean call() {
                return logged("yq", "s login sdk");
            }
        });
        SdkHelper.logout();
        assertTrue(logged("yq", "s logout sdk"));
        SdkHelper.exit();
        assertTrue(logged("yq", "exit sdk"));
        // No alert dialog appeared, so exit did not bring up a confirmation of its own here.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Compares the whole message, not a substring, against every log item for the tag.
     */
    static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
