/*
 * Work run on an IO thread; it may be interrupted.
 */
package com.ralbemex.plugin.yocial_square.rxjava;

public interface IOTask<T> {
    void doOnIOThread() throws InterruptedException;
}
