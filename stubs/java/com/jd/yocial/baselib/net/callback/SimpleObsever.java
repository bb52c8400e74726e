/*
 * Stand-in for the host app's base library: an observer that publishes a request's result to a
 * LiveData (null when the request failed) and drives the page's loading dialog. With
 * showLoadingDialog the dialog is shown when the request starts; it is hidden when any request
 * ends.
 */
package com.jd.yocial.baselib.net.callback;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.jd.yocial.baselib.base.bean.PageStatus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SimpleObsever<T> implements Observer<T> {

    private static final String TAG = "SimpleObsever";

    private final MutableLiveData<PageStatus> pageStatus;
    private final MutableLiveData<T> result;
    private final boolean showLoadingDialog;

    public SimpleObsever(MutableLiveData<PageStatus> pageStatus, MutableLiveData<T> result, boolean showLoadingDialog) {
        this.pageStatus = pageStatus;
        this.result = result;
        this.showLoadingDialog = showLoadingDialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showLoadingDialog) {
            pageStatus.setValue(PageStatus.DialogShowStatus);
        }
    }

    @Override
    public void onNext(T t) {
        result.setValue(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "request failed", e);
        result.setValue(null);
        pageStatus.setValue(PageStatus.DialogHideStatus);
    }

    @Override
    public void onComplete() {
        // Also ends a loading dialog the screen showed itself before the request.
        pageStatus.setValue(PageStatus.DialogHideStatus);
    }
}
