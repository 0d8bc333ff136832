// Stand-in for the aggregator host's LoginNotifier.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);
    void onCancel();
    void onFailed(String code, String msg);
}
