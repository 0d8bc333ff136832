/*
 * Grants access to a reflected field, method or constructor by calling setAccessible(true)
 * directly.
 */
package com.belvitec.gson.internal.reflect;

import java.lang.reflect.AccessibleObject;

final class PreJava9ReflectionAccessor extends ReflectionAccessor {
    @Override
    public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }

}
