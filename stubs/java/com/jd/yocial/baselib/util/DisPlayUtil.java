/*
 * Stand-in for the host app's base library: display unit conversion.
 */
package com.jd.yocial.baselib.util;

import android.content.Context;

public class DisPlayUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
