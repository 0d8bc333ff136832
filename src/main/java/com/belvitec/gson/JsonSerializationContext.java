/*
 * Callback for serializing nested objects inside a custom serializer.
 */
package com.belvitec.gson;

import java.lang.reflect.Type;

public interface JsonSerializationContext {

    public JsonElement serialize(Object src);

    public JsonElement serialize(Object src, Type typeOfSrc);
}
