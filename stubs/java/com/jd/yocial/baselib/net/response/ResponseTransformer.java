/*
 * Stand-in for the host app's base library: unwraps the response envelope. The request runs on an
 * IO thread and its result arrives on the main thread: the data when code is "0", else
 * onError(ApiException(code, msg)).
 */
package com.jd.yocial.baselib.net.response;

import com.jd.yocial.baselib.net.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ResponseTransformer {

    private static final String CODE_SUCCESS = "0";

    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult() {
        return new ObservableTransformer<BaseResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<BaseResponse<T>> upstream) {
                return upstream
                        .flatMap(new Function<BaseResponse<T>, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(BaseResponse<T> response) {
                                if (CODE_SUCCESS.equals(response.getCode())) {
                                    return Observable.just(response.getData());
                                }
                                return Observable.error(new ApiException(response.getCode(), response.getMsg()));
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
