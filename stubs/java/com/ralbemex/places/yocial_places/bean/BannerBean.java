/*
 * Stand-in for the places plugin's banner bean: the banners of a position, parsed by Gson from
 * {"bannerDTOS":[{"pictureUrl":"..."}]} and parcelled inside the feed's items.
 */
package com.ralbemex.places.yocial_places.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BannerBean implements Parcelable {

    private List<BannerDTOSBean> bannerDTOS;

    public List<BannerDTOSBean> getBannerDTOS() {
        return bannerDTOS;
    }

    protected BannerBean(Parcel in) {
        bannerDTOS = in.createTypedArrayList(BannerDTOSBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bannerDTOS);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel in) {
            return new BannerBean(in);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };

    public static class BannerDTOSBean implements Parcelable {

        private String pictureUrl;

        public String getPictureUrl() {
            return pictureUrl;
        }

        protected BannerDTOSBean(Parcel in) {
            pictureUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pictureUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BannerDTOSBean> CREATOR = new Creator<BannerDTOSBean>() {
            @Override
            public BannerDTOSBean createFromParcel(Parcel in) {
                return new BannerDTOSBean(in);
            }

            @Override
            public BannerDTOSBean[] newArray(int size) {
                return new BannerDTOSBean[size];
            }
        };
    }
}
