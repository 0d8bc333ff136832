/*
 * Callback for deserializing nested JSON elements inside a custom deserializer.
 */
package com.belvitec.gson;

import java.lang.reflect.Type;

public interface JsonDeserializationContext {

    public <T> T deserialize(JsonElement json, Type typeOfT)
            throws JsonParseException;
}
