// Stand-in for TalkingData game analytics: keeps each report, in order, in sent.
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TalkingDataGA {
    public static final List<String> sent = new ArrayList<String>();

    static void send(String report) {
        sent.add(report);
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        send("onEvent " + eventId + " " + new TreeMap<String, Object>(eventData));
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void onPause(Context context) {
        send("onPause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        send("onResume " + context.getClass().getSimpleName());
    }
}
