package com.ralbemex.plugin.yocial_square.util;

import java.util.UUID;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * A random UUID as 32 hex digits, without dashes.
     */
    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
