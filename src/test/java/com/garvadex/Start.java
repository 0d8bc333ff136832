/*
 * Logs player1 in, logs out and waits for Lua's sdk_logout call. It then advances five seconds of
 * simulated time so that delayed work runs before both recorders are printed.
 */
package com.garvadex;

import android.os.Looper;

import com.garvadex.sdk.SdkHelper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in, runs the app in Robolectric as the launcher
 * would, from SplashActivity to AppActivity, logs a player in where the game's Lua would call
 * SdkHelper.login(), and prints what the Lua bridge and the server received. Run only by name: -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        GameRun.start();
        GameRun.login("player1", "secret1");
        SdkHelper.logout();
        GameRun.lua("sdk_logout");
        // idleFor moves the looper clock forward and runs every task that falls due within that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("Server received:");
        // Each request prints as its map of fields, including path and action.
        for (Object request : GameRun.server.requests()) {
            System.out.println("  " + request);
        }
        System.out.println("Lua received:");
        for (String call : Cocos2dxLuaJavaBridge.received) {
            System.out.println("  " + call);
        }
    }
}
