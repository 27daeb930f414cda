/*
 * Marks fields with one int value, retained at runtime so reflection can read it.
 */
package com.zensaro.zyh.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Bind {

    int value();
}
