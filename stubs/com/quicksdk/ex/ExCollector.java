// Stand-in for the aggregator host's error collector: logs each report.
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Throwable throwable, String node) {
        Log.e("ExCollector", node, throwable);
    }
}
