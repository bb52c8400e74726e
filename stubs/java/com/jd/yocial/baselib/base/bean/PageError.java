/*
 * Stand-in for the host app's base library: an error of a whole page, handed to
 * ProjectActivity.showError.
 */
package com.jd.yocial.baselib.base.bean;

public class PageError {

    private final int code;

    public PageError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
