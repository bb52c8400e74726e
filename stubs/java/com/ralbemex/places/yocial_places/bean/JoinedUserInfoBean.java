/*
 * Stand-in for the places plugin's participant bean: one user who joined an activity, parsed by
 * Gson.
 */
package com.ralbemex.places.yocial_places.bean;

public class JoinedUserInfoBean {

    private String userId;
    private String nickName;
    private String schoolName;
    private String yunSmaImageUrl;
    private String joinedTime;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getYunSmaImageUrl() {
        return yunSmaImageUrl;
    }

    public String getJoinedTime() {
        return joinedTime;
    }
}
