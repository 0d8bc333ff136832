// Stand-in for the aggregator host's Sdk: finds the channel adapter by class name, as a host does, and forwards to it.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;

public class Sdk {
    /** The channel adapter's package; its classes are looked up by name. */
    public static final String ADAPTER_PACKAGE = "com.quicksdk.apiadapter.belvitec";
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    /** The adapter singleton of that class name, or null when the channel has none. */
    static Object adapter(String simpleName) {
        try {
            return Class.forName(ADAPTER_PACKAGE + "." + simpleName).getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    ISdkAdapter sdkAdapter() {
        return (ISdkAdapter) adapter("SdkAdapter");
    }

    private IActivityAdapter activityAdapter() {
        return (IActivityAdapter) adapter("ActivityAdapter");
    }

    /**
     * productCode and productKey are ignored here, unlike QuickSDK, whose init uses them to
     * identify the product.
     */
    public void init(Activity activity, String productCode, String productKey) {
        ISdkAdapter sdkAdapter = sdkAdapter();
        if (sdkAdapter == null) {
            if (QuickSDK.getInstance().getInitNotifier() != null) {
                QuickSDK.getInstance().getInitNotifier().onFailed("-1", "no channel adapter");
            }
            return;
        }
        sdkAdapter.init(activity);
    }

    public void exit(Activity activity) {
        if (sdkAdapter() != null) {
            sdkAdapter().exit(activity);
        }
    }

    public void onCreate(Activity activity) {
        if (activityAdapter() != null) activityAdapter().onCreate(activity);
    }

    public void onStart(Activity activity) {
        if (activityAdapter() != null) activityAdapter().onStart(activity);
    }

    public void onRestart(Activity activity) {
        if (activityAdapter() != null) activityAdapter().onRestart(activity);
    }

    public void onResume(Activity activity) {
        if (activityAdapter() != null) activityAdapter().onResume(activity);
    }

    public void onPause(Activity activity) {
        if (activityAdapter() != null) activityAdapter().onPause(activity);
    }

    public void onStop(Activity activity) {
        if (activityAdapter() != null) activityAdapter().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        if (activityAdapter() != null) activityAdapter().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        if (activityAdapter() != null) activityAdapter().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activityAdapter() != null) activityAdapter().onActivityResult(activity, requestCode, resultCode, data);
    }
}
