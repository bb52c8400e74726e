/*
 * Stand-in for the host app's base library: the point that the map screen
 * shows (a place's name, address and coordinates).
 */
package com.jd.yocial.baselib.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapPointBean {

    private String name;
    private String address;
    private LatLng latLng;

    public BaiduMapPointBean(String name, String address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
