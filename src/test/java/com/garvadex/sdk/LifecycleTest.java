/*
 * Logs a player in so the float ball shows, then drives pause and resume through Instrumentation.
 * The ball's view must turn invisible on pause and visible again on resume.
 */
package com.garvadex.sdk;

import android.app.Instrumentation;
import android.view.View;

import com.belvitec.gamesdk.floatView.FloatView;
import com.belvitec.gamesdk.utils.Utils;
import com.garvadex.GameRun;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void pauseHidesFloatBallResumeShowsIt() throws Exception {
        AppActivity game = GameRun.start();
        // The float ball is checked only after login, which is when it is expected to be showing.
        GameRun.login("lifeuser", "pass123");
        assertTrue(FloatView.getInstance().isShowing());
        View ball = FloatView.getInstance().getContentView().findViewById(Utils.addRInfo("id", "img_floaindows"));
        assertEquals(View.VISIBLE, ball.getVisibility());
        Instrumentation system = ShadowInstrumentation.getInstrumentation();
        // Instrumentation runs the activity's onPause and onResume as the system would, so the
        // game's own lifecycle code reacts.
        system.callActivityOnPause(game);
        // The ball must be INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, ball.getVisibility());
        system.callActivityOnResume(game);
        assertEquals(View.VISIBLE, ball.getVisibility());
    }
}
