/*
 * Maps a reflected Java field to the name used in JSON.
 */
package com.belvitec.gson;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {

    public String translateName(Field f);
}
