package com.ralbemex.plugin.yocial_square.bean;

/**
 * Body of a like or unlike request; resourceType is "moment" or "activity".
 */
public class RequestCreateLikeBean {

    private String resourceId;
    private String resourceType;

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
