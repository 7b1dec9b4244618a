/*
 * Runtime-retained annotation for methods, carrying one int value that reflection can read from
 * the marked method.
 */
package com.alrolix.baseutils.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnMPermissionDenied {

    int value();
}
