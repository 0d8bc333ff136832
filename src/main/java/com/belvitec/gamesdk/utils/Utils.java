/*
 * Helpers for SDK screens: resource ids looked up by name, screen size, dp conversion through
 * DisplayUtil, typed access to SPUtils preferences, and parsing of a stored account list into
 * LoginInfo objects. Preference reads return an empty string or false when a key is missing, so
 * callers need no null checks.
 */
package com.belvitec.gamesdk.utils;

import android.content.Context;
import android.util.Log;

import com.belvitec.gamesdk.net.model.LoginInfo;
import com.belvitec.gamesdk.net.status.BaseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Utils {

	/** 按名字在应用包里找资源 id（BaseInfo.gContext 的包），没有时为 0 */
	public static int addRInfo(String type, String name) {
		// BaseInfo.gContext must be set before any call, or this throws NullPointerException. The
		// layout and id lookups in LoadingDialog depend on it.
		Context context = BaseInfo.gContext;
		// The lookup is by name at run time, e.g. addRInfo("layout", "belvitec_dialog_loading").
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int dip2px(Context context, int dp) {
		return DisplayUtil.dip2px(context, dp);
	}

	public static int getScreenWidth(Context context) {
		// Pixel size from the current display metrics, so width and height swap when the
		// orientation changes.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 没有时为 "" */
	public static String getStringKeyForValue(Context context, String key) {
		// A key stored as a boolean makes SharedPreferences throw ClassCastException here.
		return (String) SPUtils.get(context, key, "");
	}

	/** 没有时为 false */
	public static Boolean getStringKeyForBoolValue(Context context, String key) {
		return (Boolean) SPUtils.get(context, key, false);
	}

	/** value 为 null 时删掉 key */
	public static void setSharePreferences(Context context, String key, String value) {
		SPUtils.put(context, key, value);
	}

	public static void setSharePreferences(Context context, String key, boolean value) {
		SPUtils.put(context, key, value);
	}

	/** 旧版本存的账号列表，格式同账号文件：[{"账号":"密码"}, ...] */
	public static List<LoginInfo> getLoginInfo(Context context, String jsonStr) {
		// Each key of each object becomes its own entry: [{"a":"1"},{"b":"2","c":"3"}] gives three
		// LoginInfo items, a/1, b/2 and c/3.
		List<LoginInfo> list = new ArrayList<LoginInfo>();
		try {
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Iterator<String> names = item.keys();
				while (names.hasNext()) {
					LoginInfo info = new LoginInfo();
					info.setU(names.next());
					// The password is read back with the key just stored as the user name.
					info.setP(item.getString(info.getU()));
					list.add(info);
				}
			}
		} catch (JSONException e) {
			Log.e("yq", "getLoginInfo : " + e);
		}
		return list;
	}
}
