/*
 * Stand-in for the host app's base library: the nearby-place search around
 * the device's position. There is no location service or map search here: the nearby places are a
 * setting this client holds (setPlaces), by default a few places; searches answer with that list.
 */
package com.jd.yocial.baselib.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduPlaceSearchClient {

    public interface OnGetPoiListCallback {
        void callback(List<PoiBean> locationList);
    }

    private static BaiduPlaceSearchClient client;

    private final List<PoiBean> places = new ArrayList<>();

    private BaiduPlaceSearchClient() {
        places.add(new PoiBean("图书馆", "北京市", "北京市海淀区学院路1号", new LatLng(39.9990, 116.3160)));
        places.add(new PoiBean("体育馆", "北京市", "北京市海淀区学院路3号", new LatLng(39.9975, 116.3185)));
        places.add(new PoiBean("第一教学楼", "北京市", "北京市海淀区学院路5号", new LatLng(39.9962, 116.3141)));
    }

    public static synchronized BaiduPlaceSearchClient getClient() {
        if (client == null) {
            client = new BaiduPlaceSearchClient();
        }
        return client;
    }

    /** the places that count as nearby from now on */
    public synchronized void setPlaces(List<PoiBean> nearbyPlaces) {
        places.clear();
        places.addAll(nearbyPlaces);
    }

    /** the nearby places, a fresh list each time */
    public synchronized ArrayList<PoiBean> getPlaces() {
        ArrayList<PoiBean> copy = new ArrayList<>();
        for (PoiBean place : places) {
            copy.add(new PoiBean(place.getName(), place.getCity(), place.getAddress(), place.getLatLng()));
        }
        return copy;
    }

    /** answers with the nearby places on the main thread, as a search result would arrive */
    public void searchPoiDefault(final OnGetPoiListCallback callback) {
        final ArrayList<PoiBean> result = getPlaces();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.callback(result);
            }
        });
    }
}
