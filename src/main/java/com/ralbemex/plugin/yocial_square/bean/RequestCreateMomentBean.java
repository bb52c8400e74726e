package com.ralbemex.plugin.yocial_square.bean;

/**
 * Body of a comment create request. resourceId/resourceType name what is answered (the moment or
 * activity, or a comment for a reply); rootResourceId/rootResourceType always name the moment or
 * activity the comment belongs to. commentType is "common" or "reply".
 */
public class RequestCreateMomentBean {

    private String commentType;
    private String content;
    private String resourceId;
    private String resourceType;
    private String rootResourceId;
    private String rootResourceType;

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setRootResourceId(String rootResourceId) {
        this.rootResourceId = rootResourceId;
    }

    public void setRootResourceType(String rootResourceType) {
        this.rootResourceType = rootResourceType;
    }
}
