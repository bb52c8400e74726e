/*
 * Stand-in for the host app's base library: a place (point of interest)
 * from the place search, passed between screens as a Parcelable.
 */
package com.jd.yocial.baselib.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class PoiBean implements Parcelable {

    private String name;
    private String city;
    private String address;
    private LatLng latLng;
    private boolean selected;

    public PoiBean(String name, String city, String address, LatLng latLng) {
        this.name = name;
        this.city = city;
        this.address = address;
        this.latLng = latLng;
    }

    protected PoiBean(Parcel in) {
        name = in.readString();
        city = in.readString();
        address = in.readString();
        latLng = new LatLng(in.readDouble(), in.readDouble());
        selected = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeDouble(latLng.latitude);
        dest.writeDouble(latLng.longitude);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoiBean> CREATOR = new Creator<PoiBean>() {
        @Override
        public PoiBean createFromParcel(Parcel in) {
            return new PoiBean(in);
        }

        @Override
        public PoiBean[] newArray(int size) {
            return new PoiBean[size];
        }
    };
}
