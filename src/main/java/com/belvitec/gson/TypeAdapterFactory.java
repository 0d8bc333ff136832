/*
 * Builds a type adapter for a given type, or declines for others.
 */
package com.belvitec.gson;

import com.belvitec.gson.reflect.TypeToken;

public interface TypeAdapterFactory {

    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
