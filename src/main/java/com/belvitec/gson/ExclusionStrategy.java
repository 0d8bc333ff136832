/*
 * Lets callers exclude specific fields or whole classes from JSON conversion.
 */
package com.belvitec.gson;

public interface ExclusionStrategy {

    boolean shouldSkipField(FieldAttributes f);

    boolean shouldSkipClass(Class<?> clazz);
}
