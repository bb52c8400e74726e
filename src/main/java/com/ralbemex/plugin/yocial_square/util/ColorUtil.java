package com.ralbemex.plugin.yocial_square.util;

/**
 * Colour conversions.
 */
public class ColorUtil {

    /**
     * A colour int as "#AARRGGBB", e.g. 0xFF000000 gives "#FF000000".
     */
    public static String int2Hex(int color) {
        return String.format("#%08X", color);
    }
}
