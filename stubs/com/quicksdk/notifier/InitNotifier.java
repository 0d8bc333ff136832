// Stand-in for the aggregator host's InitNotifier.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String code, String msg);
}
