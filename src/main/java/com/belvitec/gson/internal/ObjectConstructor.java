/*
 * Produces a new object of type T with no arguments.
 */
package com.belvitec.gson.internal;

public interface ObjectConstructor<T> {
    public T construct();
}
