/*
 * Starts the game with external storage mounted and a JRTT app id in meta-data. It checks that the
 * TeaAgent analytics recorder got init with that id and an onResume for the game. It then crashes
 * a background thread and expects the uncaught exception in a crash log under external storage. On
 * a second launch it waits until that log has been posted to the error-log endpoint and the file
 * is gone.
 */
package com.belvitec.logreport;

import android.os.Environment;

import com.garvadex.GameRun;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfig;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogReportTest {

    @Test
    public void analyticsOnAndCrashLogUploadedNextStart() throws Exception {
        // The crash log lives on external storage, so the storage state is set to mounted before
        // launch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GameRun.metaData().putInt("BELVITEC_JRTT_APPIID", 4242);
        AppActivity game = GameRun.start();
        // TeaAgent.sent holds each call as a list of the method name followed by its arguments.
        // The first call must be init with a TeaConfig whose aid is the 4242 put in meta-data.
        assertEquals("init", TeaAgent.sent.get(0).get(0));
        assertEquals(4242, ((TeaConfig) TeaAgent.sent.get(0).get(1)).aid);
        assertTrue(TeaAgent.sent.contains(Arrays.<Object>asList("onResume", game)));

        Thread crash = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        crash.start();
        // join() returns only after the thread has died from its uncaught exception, so the log is
        // checked after the exception has been handled.
        crash.join();
        final File log = new File(Environment.getExternalStorageDirectory(), "yq/com.garvadex/crash_log.ini");
        assertTrue(log.exists());

        GameRun.start(); // the next launch uploads and then deletes it
        GameRun.until("crash log upload", new Callable<Boolean>() {
            public Boolean call() {
                return GameRun.sent("/sdk/sdkErrorLog.php", null) != null && !log.exists();
            }
        });
        Map<String, String> sent = GameRun.sent("/sdk/sdkErrorLog.php", null);
        // The message begins with the exception text followed by a tab, a space, a newline and "at
        // ", which is where the stack trace begins. It comes with type "3" and a non-empty
        // error_time.
        assertTrue(sent.get("msg").startsWith("java.lang.IllegalStateException: boom\t \nat "));
        assertEquals("3", sent.get("type"));
        assertFalse(sent.get("error_time").isEmpty());
    }
}
