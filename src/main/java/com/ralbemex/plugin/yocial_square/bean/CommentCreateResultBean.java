/*
 * Holds the result of creating a comment as ten plain fields, all reached through getters and
 * setters. Nothing here validates or converts values: the times stay as raw strings, and the
 * identifiers and content keep whatever a caller or a data mapper sets.
 */
package com.ralbemex.plugin.yocial_square.bean;

public class CommentCreateResultBean {
    /**
     * commentAlias : string
     * modifiedTime : string
     * rootResourceId : string
     * pin : string
     * commentType : string
     * rootResourceType : string
     * commentId : string
     * createdTime : string
     * userId : 0
     * content : string
     */

    private String commentAlias;
    /**
     * Both timestamps are kept as strings exactly as received. No code here parses, orders or
     * compares them.
     */
    private String modifiedTime;
    private String rootResourceId;
    private String pin;
    private String commentType;
    private String rootResourceType;
    private String commentId;
    private String createdTime;
    /**
     * This is the only primitive field, so it reads 0 when never set, while every String field
     * stays null until set.
     */
    private long userId;
    private String content;

    public String getCommentAlias() {
        return commentAlias;
    }

    public void setCommentAlias(String commentAlias) {
        this.commentAlias = commentAlias;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getRootResourceId() {
        return rootResourceId;
    }

    public void setRootResourceId(String rootResourceId) {
        this.rootResourceId = rootResourceId;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getRootResourceType() {
        return rootResourceType;
    }

    public void setRootResourceType(String rootResourceType) {
        this.rootResourceType = rootResourceType;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
