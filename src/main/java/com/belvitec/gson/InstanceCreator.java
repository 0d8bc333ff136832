/*
 * Supplies new instances of a given type when deserialization needs one.
 */
package com.belvitec.gson;

import java.lang.reflect.Type;

public interface InstanceCreator<T> {

    public T createInstance(Type type);
}
