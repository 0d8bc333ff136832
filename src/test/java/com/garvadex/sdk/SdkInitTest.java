/*
 * Robolectric tests of SDK start-up through GameRun. The first test registers a lifecycle-callback
 * proxy before start, so the game's InitNotifier can be wrapped once AppActivity has been created.
 * The wrapper records success and forwards both outcomes to the game's notifier. The test then
 * waits on that flag, idles the main looper and expects no toast, dialog or self-exit. The second
 * test drops YQ_APP_KEY from the metadata and expects a blocking error dialog instead.
 */
package com.garvadex.sdk;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.garvadex.GameRun;
import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.InitNotifier;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Test
    public void initReachesInitNotifierSuccess() throws Exception {
        // A one-element array, because the anonymous notifier can only capture effectively final
        // locals; the wait in GameRun.until polls it.
        final boolean[] success = new boolean[1];
        // init succeeds once state.php answers, after onCreate: wrap the game's notifier there
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class},
                        new InvocationHandler() {
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                // This must be read before setInitNotifier replaces it, so the
                                // wrapper forwards to the notifier the game installed during
                                // onCreate.
                                final InitNotifier game = QuickSDK.getInstance().getInitNotifier();
                                // A Proxy routes every interface method to invoke, so the name and
                                // the AppActivity check limit the wrapping to that activity's
                                // post-create callback.
                                if (method.getName().equals("onActivityPostCreated") && args[0] instanceof AppActivity) {
                                    QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
                                        public void onSuccess() {
                                            // The flag is set before forwarding, so success is
                                            // recorded even if the game's handler throws.
                                            success[0] = true;
                                            game.onSuccess();
                                        }

                                        public void onFailed(String code, String msg) {
                                            game.onFailed(code, msg);
                                        }
                                    });
                                }
                                // The lifecycle callbacks return void, so null suits them.
                                return null;
                            }
                        }));
        GameRun.start();
        GameRun.until("init success", new Callable<Boolean>() {
            public Boolean call() {
                return success[0];
            }
        });
        // Runs six seconds of main-looper time, so work posted with a delay after success happens
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(GameRun.luaCall("sdk_self_exit"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void missingAppKeyShowsDialog() throws Exception {
        // This has to happen before GameRun.start, which reads the metadata.
        GameRun.metaData().remove("YQ_APP_KEY");
        GameRun.start();
        // The looper is not idled here, so the dialog must already be showing when start returns.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("ERROR : 参数不全", shadowOf(dialog).getTitle().toString());
        // A dialog that is not cancelable cannot be closed with Back or an outside touch.
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
