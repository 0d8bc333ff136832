// Stand-in for the aggregator host's LogoutNotifier.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String code, String msg);
}
