/*
 * Stand-in for the host app's base library (com.jd.yocial.baselib): the host's Application.
 * The plugin only reads its resources through getInstance().
 */
package com.jd.yocial.baselib.base;

import android.app.Application;

public class BaseLibApplication extends Application {

    private static BaseLibApplication instance;

    public static BaseLibApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
