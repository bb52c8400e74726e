/*
 * Stand-in for the host app's base library: JSON through Gson.
 */
package com.jd.yocial.baselib.util;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
