/*
 * Wraps a shared Gson instance and org.json parsing so callers get a result or a default value
 * instead of an exception. Gson failures return null. The org.json helpers return null, or 0 for
 * getIntValue, when the text or the key is bad.
 */
package com.belvitec.gamesdk.utils;

import com.belvitec.gson.Gson;
import com.belvitec.gson.JsonNull;
import com.belvitec.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Json解析工具类(直接返回实体)
 * 
 */
public class JsonUtils {
	// Gson实体
	private static Gson gson = new Gson();

	private JsonUtils() {
	}
	
	/**
	 * 将实体转换成json字符串
	 * 
	 * @param src
	 * @return
	 */
	public static String toJson(Object src) {
		// Gson serializes JsonNull as the text "null", so a null input still yields a JSON string.
		if (src == null) {
			return gson.toJson(JsonNull.INSTANCE);
		}
		try {
			return gson.toJson(src);
		} catch (JsonSyntaxException e) {

			e.printStackTrace();
		}
		// Reached only when gson.toJson throws JsonSyntaxException.
		return null;
	}

	/**
	 * 将json解析成实体对象
	 * 
	 * @param json
	 * @param classOfT
	 * @return
	 */
	public static <T> Object fromJson(String json, Class<T> classOfT) {
		// Returns Object rather than T, so callers must cast. The result is null on a
		// JsonSyntaxException.
		Object object = null;
		try {
			// The cast to Type selects the Type overload, so this takes the same path as the
			// method below.
			object = gson.fromJson(json, (Type) classOfT);
		} catch (JsonSyntaxException e) {

			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 将json解析成实体对象
	 * 
	 * @param json
	 * @param typeOfT
	 * @return
	 */
	public static Object fromJson(String json, Type typeOfT) {
		Object object = null;
		try {
			object = gson.fromJson(json, typeOfT);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * Returns null when the text is not a JSON object or the key is absent, because getString
	 * throws and the exception is caught.
	 */
	public static String getValue(String json, String name) {
		String value = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			value = jsonObject.getString(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Despite its name, this parses the whole text as a JSONObject, and returns null on failure.
	 */
	public static JSONObject getArray(String json) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Works like getValue with the key fixed to "list".
	 */
	public static String getListValue(String json) {
		String value = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			value = jsonObject.getString("list");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Returns a boxed Double so that failure can be signalled by null.
	 */
	public static Double getDoubleValue(String json, String name) {
		Double value = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			value = jsonObject.getDouble(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Returns 0 on any failure, which a caller cannot tell apart from a stored 0.
	 */
	public static int getIntValue(String json, String name) {
		int value = 0;
		try {
			JSONObject jsonObject = new JSONObject(json);
			value = jsonObject.getInt(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
