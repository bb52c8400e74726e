/*
 * Stand-in for the host app's base library: marks the Activity method that
 * MPermission.onRequestPermissionsResult calls when all the permissions of the request were granted; value() is the request code.
 */
package com.jd.yocial.baselib.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnMPermissionGranted {
    int value();
}
