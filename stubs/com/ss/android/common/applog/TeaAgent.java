// Stand-in for the ad-platform analytics agent: keeps each report, in order, in sent: [name, values...].
package com.ss.android.common.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TeaAgent {
    public static final List<List<Object>> sent = new ArrayList<List<Object>>();

    public static void init(TeaConfig config) {
        sent.add(Arrays.<Object>asList("init", config));
    }

    public static void setDebug(boolean debug) {
        sent.add(Arrays.<Object>asList("setDebug", debug));
    }

    public static void onResume(Context context) {
        sent.add(Arrays.<Object>asList("onResume", context));
    }

    public static void onPause(Context context) {
        sent.add(Arrays.<Object>asList("onPause", context));
    }
}
