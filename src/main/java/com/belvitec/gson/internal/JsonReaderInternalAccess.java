/*
 * INSTANCE starts null and must be assigned before promoteNameToValue can be called through it.
 */
package com.belvitec.gson.internal;

import com.belvitec.gson.stream.JsonReader;

import java.io.IOException;

public abstract class JsonReaderInternalAccess {
    public static JsonReaderInternalAccess INSTANCE;

    public abstract void promoteNameToValue(JsonReader reader) throws IOException;
}
