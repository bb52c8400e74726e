/*
 * Stand-in for the analytics library's logger (com.weltetia.jdma.common.utils.LogUtil), written
 * from its callers here: error-level logging to the Android log.
 */
package com.weltetia.jdma.common.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
