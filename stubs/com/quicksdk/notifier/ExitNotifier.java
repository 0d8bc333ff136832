// Stand-in for the aggregator host's ExitNotifier.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String code, String msg);
}
