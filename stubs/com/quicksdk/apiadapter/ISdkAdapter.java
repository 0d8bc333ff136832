// Stand-in for the aggregator host's channel SDK adapter interface.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    void checkUpdate(Activity activity);

    void init(Activity activity);

    void exit(Activity activity);

    boolean isShowExitDialog();

    String getChannelSdkVersion();

    String getSdkSubVersion();
}
