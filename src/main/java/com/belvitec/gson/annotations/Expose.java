/*
 * Runtime-visible field annotation carrying two flags, serialize and deserialize, both defaulting
 * to true, that mark which directions of JSON conversion the field takes part in.
 */
package com.belvitec.gson.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {

    boolean serialize() default true;

    boolean deserialize() default true;
}
