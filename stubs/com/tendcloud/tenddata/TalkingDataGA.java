// Stand-in for TalkingData game analytics: keeps each report, in order, in sent: [name, values...].
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Reports stay in memory and are never uploaded, unlike TalkingData, which sends them to its
 * servers.
 */
public class TalkingDataGA {
    public static final List<List<Object>> sent = new ArrayList<List<Object>>();

    static void send(Object... report) {
        sent.add(Arrays.asList(report));
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        send("onEvent", eventId, eventData);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void onPause(Context context) {
        send("onPause", context);
    }

    public static void onResume(Context context) {
        send("onResume", context);
    }
}
