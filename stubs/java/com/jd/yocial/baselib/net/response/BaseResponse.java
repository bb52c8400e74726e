/*
 * Stand-in for the host app's base library: the server's response envelope. A response succeeded
 * iff code is "0"; data is then the payload, otherwise msg says what failed.
 */
package com.jd.yocial.baselib.net.response;

public class BaseResponse<T> {

    private String code;
    private String msg;
    private boolean success;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
