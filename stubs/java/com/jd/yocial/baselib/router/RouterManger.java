/*
 * Stand-in for the host app's base library: the router that opens the host's
 * own screens (person, plaza, webview, report, chat) for app links. Those screens are not part of
 * the plugin, so this router records and logs each link it is asked to open.
 */
package com.jd.yocial.baselib.router;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RouterManger {

    private static final String TAG = "RouterManger";

    private static final List<String> routedUrls = new ArrayList<>();

    public static void route(String url, Context context) {
        synchronized (routedUrls) {
            routedUrls.add(url);
        }
        Log.i(TAG, "route " + url);
    }

    /** The links asked for so far, oldest first. */
    public static List<String> getRoutedUrls() {
        synchronized (routedUrls) {
            return new ArrayList<>(routedUrls);
        }
    }
}
