/*
 * Sends one log line through SystemService, tagged AppInfoService, that names the app and its
 * version.
 */
package com.belvitec.gather.connect;

import android.app.Activity;

import com.belvitec.gamesdk.base.CommonFunctionUtils;
import com.belvitec.gamesdk.net.service.SystemService;

/**
 * Reports the app's name and version to the log server when the SDK starts.
 */
public class AppInfoService {
    private Activity mActivity;

    public AppInfoService(Activity activity) {
        mActivity = activity;
    }

    public void getAppInfoThread() {
        // The message is "app : " followed by the app name and the version, separated by a space.
        SystemService.getInstance().upInfoToServerThread("AppInfoService", "app : "
                + CommonFunctionUtils.getAppName(mActivity) + " " + CommonFunctionUtils.getVersion(mActivity));
    }
}
