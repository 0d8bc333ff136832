/*
 * Checks that Utils.addRInfo turns a resource type and name into the same id as the generated R
 * constant, and returns 0 for a name with no resource.
 */
package com.belvitec.gamesdk.utils;

import com.belvitec.gamesdk.net.status.BaseInfo;
import com.garvadex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void addRInfoFindsResourcesByNameAndGivesZeroForMissing() {
        // addRInfo resolves names through this context, so it must be set before the first lookup.
        BaseInfo.gContext = RuntimeEnvironment.getApplication();
        assertEquals(R.layout.belvitec_dialog_loading, Utils.addRInfo("layout", "belvitec_dialog_loading"));
        assertEquals(R.id.belvitec_tv_loading_msg, Utils.addRInfo("id", "belvitec_tv_loading_msg"));
        assertEquals(0, Utils.addRInfo("layout", "belvitec_no_such_layout"));
    }
}
