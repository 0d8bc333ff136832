/*
 * Helpers that drive the app the way a player would and then wait for the results. start() makes
 * sure one BackendServer is running with its URL in the sdk.server system property, launches the
 * splash and then the game, and waits until the server has seen the login state request. until()
 * is the shared wait: it pumps the main looper until a condition holds, and lua(), toast(), view()
 * and filled() are built on it. view(), click() and type() find widgets by resource name in the
 * newest showing dialog, and login() chains them through the official login dialog until Lua gets
 * sdk_login_ok.
 */
package com.garvadex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belvitec.gamesdk.floatView.FloatView;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.stub.BackendServer;
import com.garvadex.sdk.SdkHelper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A run of the game as the player sees it: the backend stand-in, the app from its launcher, and the
 * player's taps. Each test class runs in its own JVM (surefire reuseForks=false), so the SDK's
 * singletons start fresh.
 */
public class GameRun {
    /**
     * Shared by every helper in the JVM. It is null until server() first runs, so sent() needs
     * start() or server() to have been called first.
     */
    public static BackendServer server;

    /** Starts the backend stand-in once and points the SDK at it, then launches the game. */
    public static AppActivity start() throws IOException {
        server();
        // Cleared so that lua() and luaCall() only see calls made since this launch.
        Cocos2dxLuaJavaBridge.received.clear();
        AppActivity game = ShellTest.start(new Intent());
        // start() returns only once /sdk/state.php has received a request with do=login.
        until("init", new Callable<Boolean>() {
            public Boolean call() {
                return sent("/sdk/state.php", "login") != null;
            }
        });
        return game;
    }

    /** The backend stand-in, started once with sdk.server pointing at it; set its answers before start(). */
    public static BackendServer server() throws IOException {
        // The server starts only once per JVM. Later calls return the same server, so users and
        // recorded requests carry over between launches.
        if (server == null) {
            server = BackendServer.start();
            System.setProperty("sdk.server", server.url());
        }
        return server;
    }

    /** The app's manifest meta-data as the SDK reads it; change it before start(). */
    public static Bundle metaData() {
        // Reads the meta-data from the package info Robolectric keeps for com.garvadex, which is
        // where the app's meta-data lookups are answered from.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.garvadex").applicationInfo.metaData;
    }

    /** The last request the server got on that path with that action, or null. */
    public static Map<String, String> sent(String path, String action) {
        // Scans every request and keeps the last match, so a repeated call yields the newest one.
        // A null action matches any "do" value.
        Map<String, String> found = null;
        for (Map<String, String> request : server.requests()) {
            if (path.equals(request.get("path")) && (action == null || action.equals(request.get("do")))) {
                found = request;
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void until(String what, Callable<Boolean> condition) {
        // The deadline uses the wall clock, because idle() runs due tasks without moving the
        // looper's clock. A condition still false after 10000 ms fails the test.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idle();
                // The sleep gives background threads, such as HTTP calls, time to finish before
                // the next check.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A final idle runs any tasks posted by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the Lua call of that name and gives its JSON. */
    public static String lua(final String methodname) {
        until("Lua " + methodname, new Callable<Boolean>() {
            public Boolean call() {
                return luaCall(methodname) != null;
            }
        });
        return luaCall(methodname);
    }

    /** The last Lua call of that name received so far, or null. */
    public static String luaCall(String methodname) {
        String found = null;
        for (String call : Cocos2dxLuaJavaBridge.received) {
            // Matches the JSON text "methodname":"<name>" inside each recorded call string. The
            // last match wins.
            if (call.contains("\"methodname\":\"" + methodname + "\"")) {
                found = call;
            }
        }
        return found;
    }

    /** Waits for a toast with that text to be the latest. */
    public static void toast(final String text) {
        until("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The view of that id name in the newest showing dialog that has one; waits for it to show. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(final String id) {
        // A one-element array lets the anonymous Callable hand back the view it found.
        final View[] found = new View[1];
        until(id, new Callable<Boolean>() {
            public Boolean call() {
                return (found[0] = find(id)) != null;
            }
        });
        return (T) found[0];
    }

    private static View find(String id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Checks the newest dialog first and skips dialogs that are no longer showing. The id name
        // goes through Utils.addRInfo, which gives 0 for an unknown name, so nothing is found for
        // it.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(Utils.addRInfo("id", id)) : null;
            if (v != null) return v;
        }
        return null;
    }

    /** The text of that field once something (e.g. a server reply) has filled it. */
    public static String filled(String id) {
        final TextView field = view(id);
        until(id + " filled", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for non-empty text, because the field may only be filled later.
                return field.length() > 0;
            }
        });
        return field.getText().toString();
    }

    public static void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    public static void click(String id) {
        // view() waits for the widget to exist first, and the idle afterwards runs whatever the
        // click posted.
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** SdkHelper.login() as Lua calls it, half a second after any earlier one (the SDK drops faster repeats). */
    public static void sdkLogin() {
        try {
            // The sleep comes before the call, so back-to-back logins are at least 500 ms apart.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        SdkHelper.login();
    }

    /** Taps the float ball, which opens the user centre; a ball shrunk after 3 s first comes back on a tap. */
    public static void openUserCentre() {
        View ball = FloatView.getInstance().getContentView().findViewById(Utils.addRInfo("id", "img_floaindows"));
        // Taps at most twice: the first tap may only bring back a shrunk ball, and the second then
        // opens the user centre. The loop stops as soon as the account view is showing.
        for (int tap = 0; tap < 2 && find("belvitec_tv_user_account") == null; tap++) {
            // A down and an up at the same point (5, 5) make a tap, not a drag.
            touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
            touch(ball, MotionEvent.ACTION_UP, 5, 5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        view("belvitec_tv_user_account");
    }

    /** One touch event on the view at (x, y), as a finger gives it. */
    public static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, and the last argument is the meta
        // state.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Logs an account the server knows in through the official login dialog's account screen. */
    public static void login(String name, String password) {
        // The account is added only if the server has none by that name, so login() can be
        // repeated for the same player.
        if (server.phoneOf(name) == null) {
            server.addUser(name, password, null);
        }
        sdkLogin();
        click("belvitec_tv_alreadyaccount");
        type("belvitec_account_login_account", name);
        type("belvitec_account_login_password", password);
        click("belvitec_btn_login_account");
        // Returns only once Lua has been told that the login succeeded.
        lua("sdk_login_ok");
    }
}
