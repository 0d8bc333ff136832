/*
 * Converts a T into a JSON tree, using the context for nested values.
 */
package com.belvitec.gson;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {

    public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
