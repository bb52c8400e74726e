/*
 * Stand-in for the places plugin's follow-state bean: whether the viewer follows a user,
 * parsed by Gson from {"isFocusedFriend": true|false}.
 */
package com.ralbemex.places.yocial_places.bean;

public class FocusedFriendBean {

    private boolean isFocusedFriend;

    public boolean isIsFocusedFriend() {
        return isFocusedFriend;
    }
}
