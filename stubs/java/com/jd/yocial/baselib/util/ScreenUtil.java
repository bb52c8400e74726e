/*
 * Stand-in for the host app's base library: screen sizes and unit conversion.
 */
package com.jd.yocial.baselib.util;

import android.content.Context;

public class ScreenUtil {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
