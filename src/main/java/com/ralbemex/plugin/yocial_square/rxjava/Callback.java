/*
 * Receives an asynchronous result: a success value (may throw JSONException), a coded failure
 * message, or completion.
 */
package com.ralbemex.plugin.yocial_square.rxjava;

import org.json.JSONException;

public interface Callback<T> {
    /**
     * 成功回调
     */
    void onSuccess(T response) throws JSONException;

    /**
     * 失败或出错
     *
     * @param errorMsg 错误内容
     */
    void onFailure(int code, String errorMsg);

    void onCompleted();
}
