/*
 * Robolectric tests for the float ball shown after login and for the account dialog it leads to.
 * Helpers read the ball view and its window LayoutParams from the FloatView singleton. The main
 * test walks a fixed sequence: wait for the small ball, tap to restore it, drag and release to
 * snap it to the edge, tap to open the user centre, then log out from the account page. Each step
 * depends on the ball state the one before left behind.
 */
package com.belvitec.gamesdk.floatView;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvitec.gamesdk.dialog.AccountDialog;
import com.belvitec.gamesdk.utils.SPUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.garvadex.GameRun;

import org.cocos2dx.lua.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.garvadex.GameRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24 and 29: the float ball after login, the user centre it opens, and logout from there (pause/resume: LifecycleTest). */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    /**
     * The ball is looked up through the singleton's content view each time, because it lives in a
     * popup window and not in the activity layout.
     */
    private static View ball() {
        return FloatView.getInstance().getContentView().findViewById(Utils.addRInfo("id", "img_floaindows"));
    }

    /**
     * The root view's layout params are the WindowManager params that hold the ball's on-screen
     * position, so x and y here are what the drag and snap assertions read.
     */
    private static WindowManager.LayoutParams place() {
        return (WindowManager.LayoutParams) FloatView.getInstance().getContentView().getRootView().getLayoutParams();
    }

    @Test
    public void ballShrinksDragsSnapsOpensCentreAndCentreLogsOut() throws Exception {
        GameRun.start();
        GameRun.login("ball1", "pass11");
        assertTrue(FloatView.getInstance().isShowing());
        final View ball = ball();
        // The ball shrinks on a timer, so the test polls until its background comes from the small
        // drawable before touching it.
        GameRun.until("ball shrinks", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(ball.getBackground()).getCreatedFromResId() == Utils.addRInfo("drawable", "belvitec_toolbar_small");
            }
        });
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10); // a touch only brings the small ball back
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        GameRun.until("ball back", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(ball.getBackground()).getCreatedFromResId() == Utils.addRInfo("drawable", "belvitec_toolbar_big");
            }
        });

        // The drag starts at (10,10) and moves to (100,160), so the window follows by the
        // difference: x = 100 − 10 = 90 and y = 160 − 10 = 150.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 100, 160);
        assertEquals(90, place().x);
        assertEquals(150, place().y);
        // On release, x snaps to 0 (the left edge) while y stays at 150.
        touch(ball, MotionEvent.ACTION_UP, 100, 160);
        assertEquals(0, place().x);
        assertEquals(150, place().y);

        // A touch with no move counts as a tap: it opens the user centre and hides the ball, and
        // closing the centre shows the ball again.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 160);
        touch(ball, MotionEvent.ACTION_UP, 5, 160);
        assertEquals("ball1", ((TextView) GameRun.view("belvitec_tv_user_account")).getText().toString());
        assertEquals(View.INVISIBLE, ball.getVisibility());
        GameRun.click("belvitec_iv_close_dia");
        assertEquals(View.VISIBLE, ball.getVisibility());

        ball.performClick();
        GameRun.click("belvitec_tv_account");
        GameRun.click("belvitec_tv_unsubscribe");
        assertNotNull(GameRun.lua("sdk_logout"));
        assertNotNull(GameRun.sent("/sdk/index.php", "unlogin"));
        assertFalse(FloatView.getInstance().isShowing());
    }

    @Test
    public void accountDialogMadeBySystemStillLogsOut() throws Exception {
        AppActivity game = GameRun.start();
        GameRun.login("ball2", "pass12");
        SPUtils.put(game, "isautologin", true);
        // A dialog made with the no-argument constructor has none of the state a caller would pass
        // in, so logging out must still work from what the dialog finds by itself.
        final AccountDialog account = new AccountDialog(); // as the system re-creates it
        account.show(game.getFragmentManager(), "AccountDialog");
        GameRun.click("belvitec_tv_unsubscribe");
        assertNotNull(GameRun.lua("sdk_logout"));
        GameRun.until("account dialog closed", () -> !account.isAdded());
        assertEquals(false, SPUtils.get(game, "isautologin", true));
    }
}
