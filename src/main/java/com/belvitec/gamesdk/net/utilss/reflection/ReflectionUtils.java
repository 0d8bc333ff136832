/*
 * Breaks a reflected Type into its raw class and, for a generic type, the raw classes of its type
 * arguments, recursing once per argument.
 */
package com.belvitec.gamesdk.net.utilss.reflection;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReflectionUtils {

	/** 发现类型信息：原始类型，以及泛型时的类型参数 */
	public static TypeDiscoverInfo discoverType(Type type) {
		TypeDiscoverInfo info = new TypeDiscoverInfo();
		if (type instanceof ParameterizedType) {
			ParameterizedType pt = (ParameterizedType) type;
			// For List<String> this gives parameterType List, isGeneric true and typeArgumentList
			// [String].
			info.parameterType = (Class<?>) pt.getRawType();
			info.isGeneric = true;
			info.typeArgumentList = new ArrayList<Class<?>>();
			for (Type arg : pt.getActualTypeArguments()) {
				// Each argument is reduced to its raw class, so List<Map<String,Integer>> records
				// Map and drops the inner arguments.
				info.typeArgumentList.add(discoverType(arg).parameterType);
			}
		} else {
			// Wildcards, type variables and generic arrays are not Class instances, so they fall
			// back to Object and isGeneric keeps its default.
			info.parameterType = type instanceof Class ? (Class<?>) type : Object.class;
		}
		return info;
	}
}
