/*
 * Converts a parsed JSON tree to a T; nested elements go through the context.
 */
package com.belvitec.gson;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {
    public T deserialize(JsonElement json, Type typeOfT,
                         JsonDeserializationContext context)
            throws JsonParseException;
}
