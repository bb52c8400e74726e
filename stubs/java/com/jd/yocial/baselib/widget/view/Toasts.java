/*
 * Stand-in for the host base library's toasts (widget.view.Toasts): success, failure and plain
 * messages, each shown as a short toast on the application context.
 */
package com.jd.yocial.baselib.widget.view;

import android.widget.Toast;

import com.jd.yocial.baselib.base.BaseLibApplication;

public class Toasts {

    public static void success(String msg) {
        show(msg);
    }

    public static void fail(String msg) {
        show(msg);
    }

    public static void text(String msg) {
        show(msg);
    }

    private static void show(String msg) {
        Toast.makeText(BaseLibApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
