/*
 * Stand-in for the host app's base library: the analytics reporter (click
 * events and page views). There is no analytics service here: each report is logged.
 */
package com.jd.yocial.baselib.util;

import android.content.Context;
import android.util.Log;

public class JDMaUtils {

    private static final String TAG = "JDMaUtils";

    public static void sendClickData(Context context, String eventId, String page, String desc, String jsonParams) {
        Log.i(TAG, "click " + eventId + " page=" + page + " desc=" + desc + " params=" + jsonParams);
    }

    public static void sendPagePv(Context context, String page, String name, Object extra) {
        Log.i(TAG, "page view " + page + " name=" + name + " extra=" + extra);
    }
}
