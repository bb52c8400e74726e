/*
 * Stand-in for the host app's base library: the application's shared preferences.
 */
package com.jd.yocial.baselib.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jd.yocial.baselib.base.BaseLibApplication;

public class SPUtils {

    /**
     * The stored value of key, or defaultObject when none is stored.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseLibApplication.getInstance());
        Object value = sp.getAll().get(key);
        return value != null ? value : defaultObject;
    }
}
