/*
 * Stand-in for the host app's base library: a response the server marked as failed, with its code
 * and the message to show.
 */
package com.jd.yocial.baselib.net.exception;

public class ApiException extends Exception {

    private final String code;
    private final String displayMessage;

    public ApiException(String code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
