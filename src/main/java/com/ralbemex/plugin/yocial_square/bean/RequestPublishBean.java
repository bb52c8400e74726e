package com.ralbemex.plugin.yocial_square.bean;

import java.util.ArrayList;

/**
 * Body of a moment or activity create request. Moments set content, place and images; activities
 * add beginDate, endDate, title and quantityLevel. Fields left unset are left out of the JSON.
 */
public class RequestPublishBean {

    private String content;
    private String coordinate;
    private String location;
    private ArrayList<String> images;
    private String cityName;
    private String address;
    private String beginDate;
    private String endDate;
    private String title;
    private String quantityLevel;

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQuantityLevel(String quantityLevel) {
        this.quantityLevel = quantityLevel;
    }
}
