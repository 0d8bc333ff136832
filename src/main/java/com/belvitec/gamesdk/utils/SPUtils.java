/*
 * Reads and writes Boolean and String settings in one private SharedPreferences file that all SDK
 * callers share. The type of the value or of the default decides which accessor is used.
 */
package com.belvitec.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** SDK 的设置，存在一个 SharedPreferences 文件里 */
public class SPUtils {

	private static final String FILE_NAME = "belvitec_share_data";

	/** value 为 Boolean 或 String；String 为 null 时删掉 key */
	public static void put(Context context, String key, Object value) {
		// Gets a new editor on each call. apply makes the change visible to get at once and writes
		// it to disk in the background.
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			// Any type other than Boolean or String, such as Integer, fails this cast with
			// ClassCastException.
			editor.putString(key, (String) value);
		}
		editor.apply();
	}

	/** 按 defaultObject 的类型（Boolean 或 String）读，没有时返回 defaultObject */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Boolean) {
			// If the key holds a String, SharedPreferences throws ClassCastException, so each key
			// must keep one type.
			return sp.getBoolean(key, (Boolean) defaultObject);
		}
		// A null default takes this branch and returns null when the key is absent.
		return sp.getString(key, (String) defaultObject);
	}
}
