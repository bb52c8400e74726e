/*
 * Stand-in for the host app's base library: collection helpers.
 */
package com.jd.yocial.baselib.util;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
