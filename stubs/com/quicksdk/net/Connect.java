// Stand-in for the aggregator host's login check: hands the channel's user straight to the notifier.
package com.quicksdk.net;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class Connect {
    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
        if (notifier != null) notifier.onSuccess(userInfo);
    }

    public void login(Activity activity, UserInfo userInfo, SwitchAccountNotifier notifier) {
        if (notifier != null) notifier.onSuccess(userInfo);
    }
}
