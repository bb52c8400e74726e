/*
 * Stand-in for the host app's base library: application storage paths.
 */
package com.jd.yocial.baselib.util;

import android.os.Environment;

import com.jd.yocial.baselib.base.BaseLibApplication;

public class PathUtils {

    /**
     * The application's own pictures directory on external storage (created if missing).
     */
    public static String getExternalAppPicturesPath() {
        return BaseLibApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }
}
