/*
 * A Robolectric test of quick registration from the first login screen. The form fills in a
 * suggested account name and password on its own. Registering must log in with that name, show the
 * account and password again as hints, save a PNG screenshot announced by a broadcast, and offer
 * phone binding.
 */
package com.belvitec.gamesdk.login;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static com.garvadex.GameRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterQuickTest {

    @Test
    public void registersLogsInAndOffersPhoneBinding() throws Exception {
        start();
        sdkLogin();
        final TextView name = view("belvitec_account_login_account");
        // The suggested name arrives after the screen opens, so the test polls until the field has
        // text before reading it.
        until("offered name", new Callable<Boolean>() {
            public Boolean call() {
                return name.length() > 0;
            }
        });
        String offered = name.getText().toString();
        // The prefilled password is captured before registering, so it can be compared with the
        // password hint shown afterwards.
        String pwd = ((TextView) view("belvitec_account_login_password")).getText().toString();
        click("belvitec_account_login_reg");

        assertTrue(lua("sdk_login_ok").contains("\"" + offered + "\""));
        assertEquals(offered, sent("/sdk/index.php", "reg").get("uname"));
        assertEquals(offered, ((TextView) view("belvitec_account_hint")).getText().toString());
        assertEquals(pwd, ((TextView) view("belvitec_psd_hint")).getText().toString());
        toast("截图已存至相册");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast intent's data path names the saved screenshot, which must be a
        // non-empty .png file.
        File shot = new File(sent.get(sent.size() - 1).getData().getPath());
        assertTrue(shot.getName().endsWith(".png") && shot.length() > 0);

        // The bind-phone button opens the code-entry form, found here by its code field.
        click("belvitec_bindphone_afterregsuc");
        assertNotNull(view("belvitec_et_input_code"));
    }
}
