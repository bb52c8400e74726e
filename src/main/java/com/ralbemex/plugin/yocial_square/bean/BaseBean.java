package com.ralbemex.plugin.yocial_square.bean;

/**
 * Envelope of the legacy ObservableAPI answers: status true means success, data holds the
 * payload, and error carries the message to show when status is false.
 */
public class BaseBean<T> {

    private boolean status;
    private T data;
    private ErrorBean error;

    public boolean isStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public ErrorBean getError() {
        return error;
    }

    /**
     * The failure part of the envelope; message is the text shown to the user.
     */
    public static class ErrorBean {

        private String message;

        public String getMessage() {
            return message;
        }
    }
}
