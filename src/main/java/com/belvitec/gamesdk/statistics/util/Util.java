/*
 * Device and network helpers for statistics: a click throttle shared by all callers, a
 * connectivity check, the ANDROID_ID lookup and a blocking activation report. activate builds its
 * request from BaseInfo.gAppId and getDeviceParams and posts it through HttpUtils. On a reply with
 * ret 1 it records a per-app flag in the Constants.ACTIVATE_XML preferences.
 */
package com.belvitec.gamesdk.statistics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import com.belvitec.gamesdk.net.service.BaseService;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.utils.Constants;
import com.belvitec.gather.utils.HttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Util {

	/**
	 * One timestamp for every caller in the process, so two different buttons throttle each other.
	 */
	private static long lastClickTime;

	/** 距上次有效点击不到 interval 毫秒时为 true */
	public static boolean isFastDoubleClick(long interval) {
		long now = System.currentTimeMillis();
		// Only accepted clicks move lastClickTime. With interval 1000, clicks at 0, 600 and 1100
		// ms give false, true and false, because 600 is measured from 0. The first call always
		// passes, since lastClickTime starts at 0.
		if (now - lastClickTime < interval) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	public static boolean isNeorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network counts as offline, and a network that
		// is still connecting also returns false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 设备标识（ANDROID_ID） */
	public static String getDeviceParams(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Never returns null, so the result can go straight into request maps.
		return id == null ? "" : id;
	}

	/** 上报激活（阻塞），服务器接受后记下本游戏已激活 */
	public static void activate(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("do", "activate");
		params.put("appid", BaseInfo.gAppId);
		params.put("device_id", getDeviceParams(context));
		params.put("os", "android");
		try {
			// Blocks until HttpUtils returns, so this must be called off the main thread.
			String reply = HttpUtils.httpPost(BaseService.ACTIVATE_URL, params);
			// optInt gives 0 when ret is missing, so only an explicit 1 marks activation. A reply
			// that is not JSON throws and is only logged below.
			if (reply != null && new JSONObject(reply).optInt("ret") == 1) {
				// The key includes the app id, so each game keeps its own flag. commit writes to
				// disk before returning.
				context.getSharedPreferences(Constants.ACTIVATE_XML, Context.MODE_PRIVATE).edit()
						.putString(Constants.FLAG + BaseInfo.gAppId, Constants.YES).commit();
			}
		} catch (Exception e) {
			Log.e("yq", "activate : " + e);
		}
	}
}
