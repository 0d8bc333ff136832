/*
 * Parses JSON into the class that a TypeDiscoverInfo names, using a new Gson on each call.
 */
package com.belvitec.gamesdk.net.utilss.json;

import com.belvitec.gamesdk.net.utilss.reflection.TypeDiscoverInfo;
import com.belvitec.gson.Gson;

public class JsonUtility {

	/** 按 type 描述的类型把 json 解析成对象 */
	public static Object createStrongObjectFromJSON(TypeDiscoverInfo type, String json) {
		// Only parameterType is passed, so the type arguments of a generic type are left out and
		// Gson parses into the raw class.
		return new Gson().fromJson(json, type.parameterType);
	}
}
