/*
 * Stand-in for the host app's base library: what kind of content a share
 * sheet shares.
 */
package com.jd.yocial.baselib.widget.share;

public enum ShareStyle {
    MOMENTS,
    ACTIVITY
}
