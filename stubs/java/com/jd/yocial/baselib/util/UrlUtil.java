/*
 * Stand-in for the host app's base library: URL encoding.
 */
package com.jd.yocial.baselib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtil {

    /**
     * URL-encodes text as UTF-8 (for a query parameter value).
     */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
