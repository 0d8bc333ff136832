// Stand-in for the aggregator host's Extend: answers from its settings and keeps each call it receives.
package com.quicksdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class Extend {
    private static final Extend instance = new Extend();
    /** channelType, functions (comma list of ids), function.ID (its answer), extra.NAME (extras config). */
    public final Properties settings = new Properties();
    public final List<String> calls = new ArrayList<String>();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return Integer.parseInt(settings.getProperty("channelType", "0"));
    }

    public String getExtrasConfig(String name) {
        return settings.getProperty("extra." + name);
    }

    public boolean isFunctionSupported(int funcId) {
        return Arrays.asList(settings.getProperty("functions", "").split(",")).contains(String.valueOf(funcId));
    }

    public String callFunction(Activity activity, int funcId) {
        calls.add("callFunction " + funcId);
        return isFunctionSupported(funcId) ? settings.getProperty("function." + funcId, "") : null;
    }

    /**
     * Each of these only records its call, while the real Extend passes it on to the channel's
     * adapter.
     */
    public void callFunctionWithParams(Activity activity, int funcId, Object... params) {
        calls.add("callFunctionWithParams " + funcId + " " + Arrays.toString(params));
    }

    public void callPlugin(Activity activity, int pluginType, String action, String... params) {
        calls.add("callPlugin " + pluginType + " " + action + " " + Arrays.toString(params));
    }

    public void uploadNode(Activity activity, String node, String data) {
        calls.add("uploadNode " + node + " " + data);
    }
}
