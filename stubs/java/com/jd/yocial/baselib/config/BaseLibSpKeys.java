/*
 * Stand-in for the host app's base library: keys of the application's shared preferences.
 */
package com.jd.yocial.baselib.config;

public class BaseLibSpKeys {

    /** The signed-in user's pin. */
    public static final String KEY_PIN = "pin";
}
