/*
 * Stand-in for the host app's base library: posted when the user liked or unliked an item.
 */
package com.jd.yocial.baselib.event;

public class LikeChangeStatusEvent {

    private final boolean liked;
    private final int itemPosition;

    public LikeChangeStatusEvent(boolean liked, int itemPosition) {
        this.liked = liked;
        this.itemPosition = itemPosition;
    }

    public boolean isLiked() {
        return liked;
    }

    public int getItemPosition() {
        return itemPosition;
    }
}
