/*
 * Stand-in for the host app's base library: application configuration.
 */
package com.jd.yocial.baselib.config;

import android.content.pm.ApplicationInfo;

import com.jd.yocial.baselib.base.BaseLibApplication;

public class AppConfigLib {

    /**
     * True when the running application is a debuggable build.
     */
    public static boolean isDebug() {
        BaseLibApplication application = BaseLibApplication.getInstance();
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
