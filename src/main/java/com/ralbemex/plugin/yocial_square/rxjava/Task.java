package com.ralbemex.plugin.yocial_square.rxjava;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

/**
 * A unit of work with a value of type T: doOnIOThread runs on a background thread and emits
 * through the emitter, doOnUIThread runs on the main thread.
 */
public abstract class Task<T> {

    private T t;

    public Task(T t) {
        this.t = t;
    }

    public T getT() {
        return t;
    }

    public abstract void doOnUIThread();

    public abstract void doOnIOThread(Disposable disposable, ObservableEmitter<T> emitter);
}
