/*
 * Stand-in for the host app's base library: the user bean and the session that holds the
 * signed-in user. getInstance() is the session; getInfo() is the signed-in user (null when nobody
 * is signed in), set by whoever starts the app.
 */
package com.jd.yocial.baselib.interfaces;

public class UserInfoBean {

    private static final UserInfoBean SESSION = new UserInfoBean();

    /** The signed-in user; kept on the session object only, never serialized. */
    private transient UserInfoBean info;

    private String userId;
    private String pin;
    private String nickName;
    private String yunSmaImageUrl;
    private String schoolName;

    public static UserInfoBean getInstance() {
        return SESSION;
    }

    public UserInfoBean getInfo() {
        return info;
    }

    public void setInfo(UserInfoBean info) {
        this.info = info;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getYunSmaImageUrl() {
        return yunSmaImageUrl;
    }

    public void setYunSmaImageUrl(String yunSmaImageUrl) {
        this.yunSmaImageUrl = yunSmaImageUrl;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
