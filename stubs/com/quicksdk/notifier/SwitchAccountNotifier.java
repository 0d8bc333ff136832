// Stand-in for the aggregator host's SwitchAccountNotifier.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);
    void onCancel();
    void onFailed(String code, String msg);
}
