/*
 * Stand-in for the host app's base library: short toasts.
 */
package com.jd.yocial.baselib.util;

import android.content.Context;
import android.widget.Toast;

import com.jd.yocial.baselib.base.BaseLibApplication;

public class ToastUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast with the application's context.
     */
    public static void showToast(String message) {
        show(BaseLibApplication.getInstance(), message);
    }
}
