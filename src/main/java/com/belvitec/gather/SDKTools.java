/*
 * Network availability check that hands off to CommonFunctionUtils.isNetWorkAvailable.
 */
package com.belvitec.gather;

import android.content.Context;

import com.belvitec.gamesdk.base.CommonFunctionUtils;

public class SDKTools {

    public static boolean isNeorkAvailable(Context context) {
        return CommonFunctionUtils.isNetWorkAvailable(context);
    }
}
