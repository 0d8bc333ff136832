// Stand-in for the aggregator host's PayNotifier.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
    void onCancel(String cpOrderID);
    void onFailed(String sdkOrderID, String cpOrderID, String extrasParams);
}
