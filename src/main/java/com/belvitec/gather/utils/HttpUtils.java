/*
 * Reads typed values from the manifest's application meta-data and sends form-encoded UTF-8
 * requests through HttpUtility. All three getters go through getMateData, so a missing key, a
 * missing bundle and an unknown package all arrive as the same null. Each getter turns that null
 * into its own default. httpGet and httpPost differ only in the method they pass.
 */
package com.belvitec.gather.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.belvitec.gamesdk.net.net.HttpUtility;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    /** 读取清单 application 下的 meta-data，没有时为 null */
    private static Object getMateData(Context context, String key) {
        // An unknown package name is caught and logged, so that case reaches callers as null
        // rather than as an exception.
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return data == null ? null : data.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("yq", "meta-data " + key + " : " + e);
            return null;
        }
    }

    /**
     * A missing key gives null, not the string "null". Any other value comes back through
     * String.valueOf, so an Integer 5 gives "5".
     */
    public static String getStringFromMateData(Context context, String key) {
        Object value = getMateData(context, key);
        return value == null ? null : String.valueOf(value);
    }

    /** 没有或不是数字时为 0 */
    public static int getIntFromMateData(Context context, String key) {
        Object value = getMateData(context, key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        // Other values are judged by their text. A String "12" parses to 12, while a Float 1.5
        // becomes "1.5", fails parseInt and gives 0.
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Anything but a Boolean is judged by its text with parseBoolean, which ignores case. "TRUE"
     * gives true, while a missing key becomes "null" and gives false.
     */
    public static boolean getBooleanFromMateData(Context context, String key) {
        Object value = getMateData(context, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return Boolean.parseBoolean(String.valueOf(value));
    }

    public static String httpGet(String url, Map<String, String> params) throws IOException {
        return HttpUtility.send(url, "UTF-8", encode(params), HttpUtility.HttpMethod.GET);
    }

    public static String httpPost(String url, Map<String, String> params) throws IOException {
        return HttpUtility.send(url, "UTF-8", encode(params), HttpUtility.HttpMethod.POST);
    }

    /**
     * Entries are joined as key=value in the map's iteration order, and a null value is sent as
     * empty. For an order-keeping map, {a=1, b="x y", c=null} gives "a=1&b=x+y&c=", and an empty
     * map gives "".
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
