/*
 * Calls SdkHelper.exit() twice and works the confirmation dialog it shows. Pressing the positive
 * button leaves the game running, so Lua gets no exit call. Pressing the neutral button leads to
 * the sdk_self_exit call in Lua.
 */
package com.garvadex.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.garvadex.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /** The manifest's YQ_ISGAMEEXIT is true: the adapter asks the player. */
    @Test
    public void exitConfirmReachesLua() throws Exception {
        GameRun.start();
        SdkHelper.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title and button labels are checked as exact literal strings.
        assertEquals("退出确认", shadowOf(dialog).getTitle().toString());
        assertEquals("继续", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so that any reaction to the click has run before checking that Lua got no exit
        // call.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GameRun.luaCall("sdk_self_exit"));

        SdkHelper.exit();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // lua() waits for the call instead of checking once, because it can arrive through posted
        // work.
        assertNotNull(GameRun.lua("sdk_self_exit"));
    }
}
