/*
 * Reads the app manifest's meta-data through HttpUtils' typed getters and fixes their results for
 * absent keys: 0 for an int and null for a string.
 */
package com.belvitec.gather.utils;

import android.content.Context;

import com.belvitec.gamesdk.net.status.BaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Test
    public void readsManifestMetaDataByType() {
        Context context = RuntimeEnvironment.getApplication();
        // YQ_GAME_ID is expected to read as 1001 from this app's manifest.
        assertEquals(1001, HttpUtils.getIntFromMateData(context, "YQ_GAME_ID"));
        assertEquals(0, HttpUtils.getIntFromMateData(context, "NO_SUCH_KEY"));
        assertEquals("sampleappkey", HttpUtils.getStringFromMateData(context, "YQ_APP_KEY"));
        assertEquals("1100000001", HttpUtils.getStringFromMateData(context, "YQ_QQAPPID"));
        assertNull(HttpUtils.getStringFromMateData(context, "NO_SUCH_KEY"));
        // With this manifest, YQ_ISGAMEEXIT must read true and the key named by BaseInfo.H5PAY
        // must read false.
        assertTrue(HttpUtils.getBooleanFromMateData(context, "YQ_ISGAMEEXIT"));
        assertFalse(HttpUtils.getBooleanFromMateData(context, BaseInfo.H5PAY));
    }
}
