/*
 * Work run on the UI thread, given its task's Disposable; may be interrupted.
 */
package com.ralbemex.plugin.yocial_square.rxjava;

import io.reactivex.disposables.Disposable;

public interface UITask<T> {
      void doOnUIThread(Disposable onTaskDisposable) throws InterruptedException;
}
