/*
 * Stand-in for the host app's base library: base of the view models the screens create. Results
 * are published to LiveData looked up by result class or by key (one LiveData per class or key);
 * the page status drives the screen's loading dialog.
 */
package com.jd.yocial.baselib.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.util.Log;

import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.net.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class ProjectViewModel extends ViewModel {

    private static final String TAG = "ProjectViewModel";

    private final MutableLiveData<PageStatus> pageStatus = new MutableLiveData<>();
    private final Map<Class<?>, MutableLiveData<?>> liveDataByClass = new HashMap<>();
    private final Map<String, MutableLiveData<Object>> liveDataByKey = new HashMap<>();

    public MutableLiveData<PageStatus> getPageStatus() {
        return pageStatus;
    }

    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> getLiveData(Class<T> clazz) {
        MutableLiveData<T> liveData = (MutableLiveData<T>) liveDataByClass.get(clazz);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            liveDataByClass.put(clazz, liveData);
        }
        return liveData;
    }

    public MutableLiveData<Object> getLiveDataByKey(String key) {
        MutableLiveData<Object> liveData = liveDataByKey.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            liveDataByKey.put(key, liveData);
        }
        return liveData;
    }

    /**
     * Called when the server answered a request as failed. The stand-in logs it.
     */
    public void onApiReturnFalse(ApiException e) {
        Log.w(TAG, "api returned false: " + e.getCode() + " " + e.getDisplayMessage());
    }
}
