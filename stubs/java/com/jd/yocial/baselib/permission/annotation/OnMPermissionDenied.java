/*
 * Stand-in for the host app's base library: marks the Activity method that
 * MPermission.onRequestPermissionsResult calls when a permission of the request was denied; value() is the request code.
 */
package com.jd.yocial.baselib.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnMPermissionDenied {
    int value();
}
