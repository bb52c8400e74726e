/*
 * An RxJava Consumer built around a Callback, which it keeps in mCallback; values arrive through
 * accept.
 */
package com.ralbemex.plugin.yocial_square.rxjava;

import io.reactivex.functions.Consumer;

public class SubscriberCallBack<T> implements Consumer<T> {
    private Callback<T> mCallback;

    public SubscriberCallBack(Callback<T> callback) {
        this.mCallback = callback;
    }


    @Override
    public void accept(T t) throws Exception {
    }
}
