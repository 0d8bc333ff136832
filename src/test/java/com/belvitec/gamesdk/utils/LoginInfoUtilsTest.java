/*
 * Checks the account list that LoginInfoUtils saves: its order after repeat logins, which
 * passwords come back, where they are kept, and what deleting does. The file at
 * Constants.ACCOUNT_FILE_PATH is removed first, so an earlier run cannot supply accounts and the
 * later check that the file is absent means nothing wrote it.
 */
package com.belvitec.gamesdk.utils;

import android.content.Context;

import com.belvitec.gamesdk.net.model.LoginInfo;
import com.belvitec.gamesdk.net.status.BaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginInfoUtilsTest {

    @Test
    public void keepsOrdersAndDeletesSavedAccounts() {
        Context context = RuntimeEnvironment.getApplication();
        BaseInfo.gContext = context;
        new File(Constants.ACCOUNT_FILE_PATH).delete();

        LoginInfoUtils.addLoginInfoToSDCard(context, "alice", "pw1", true);
        LoginInfoUtils.addLoginInfoToSDCard(context, "bob", "pw2", false);
        // Saving alice again moves her to the end and replaces her password, so the list holds two
        // entries.
        LoginInfoUtils.addLoginInfoToSDCard(context, "alice", "pw3", true);

        // Latest login last; a password is kept only when asked to.
        List<LoginInfo> list = LoginInfoUtils.getLoginInfoFormSDCard();
        assertEquals(2, list.size());
        assertEquals("bob", list.get(0).getU());
        assertEquals("", list.get(0).getP());
        assertEquals("alice", list.get(1).getU());
        assertEquals("pw3", list.get(1).getP());
        // getLastLoginInfo returns the newest entry, alice with pw3.
        assertEquals("pw3", LoginInfoUtils.getLastLoginInfo(context, list).getP());
        // Saved passwords stay out of shared storage and out of the log.
        assertFalse(new File(Constants.ACCOUNT_FILE_PATH).exists());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every log line under every tag is scanned for either kept password, and the
            // offending message becomes the failure text.
            assertFalse(item.msg, item.msg.contains("pw1") || item.msg.contains("pw3"));
        }

        // Deleting the last account also forgets it as the one to fill in.
        LoginInfoUtils.delAccountFormSDCard("alice");
        assertFalse(LoginInfoUtils.isHaveAccountFormSDCard("alice"));
        assertTrue(LoginInfoUtils.isHaveAccountFormSDCard("bob"));
        list = LoginInfoUtils.getLoginInfoFormSDCard();
        // With alice gone, bob is the newest entry and becomes the account to fill in.
        assertEquals("bob", LoginInfoUtils.getLastLoginInfo(context, list).getU());
    }
}
