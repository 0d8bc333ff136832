package com.garvadex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.stub.BackendServer;
import com.garvadex.sdk.SdkHelper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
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
    public static BackendServer server;

    /** Starts the backend stand-in once and points the SDK at it, then launches the game. */
    public static AppActivity start() throws IOException {
        if (server == null) {
            server = BackendServer.start();
            System.setProperty("sdk.server", server.url());
        }
        Cocos2dxLuaJavaBridge.received.clear();
        AppActivity game = ShellTest.start(new Intent());
        until("init", new Callable<Boolean>() {
            public Boolean call() {
                return sent("/sdk/state.php", "login") != null;
            }
        });
        return game;
    }

    /** The last request the server got on that path with that action, or null. */
    public static Map<String, String> sent(String path, String action) {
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
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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
            if (call.contains("\"methodname\":\"" + methodname + "\"")) {
                found = call;
            }
        }
        return found;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The view of that id name in the newest dialog; waits for it to show. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(final String id) {
        until(id, new Callable<Boolean>() {
            public Boolean call() {
                return dialog() != null && dialog().isShowing() && dialog().findViewById(Utils.addRInfo("id", id)) != null;
            }
        });
        return (T) dialog().findViewById(Utils.addRInfo("id", id));
    }

    public static void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    public static void click(String id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs an account the server knows in through the official login dialog's account screen. */
    public static void login(String name, String password) {
        if (server.phoneOf(name) == null) {
            server.addUser(name, password, null);
        }
        SdkHelper.login();
        click("belvitec_tv_alreadyaccount");
        type("belvitec_account_login_account", name);
        type("belvitec_account_login_password", password);
        click("belvitec_btn_login_account");
        lua("sdk_login_ok");
    }
}
