/*
 * Stand-in for the host app's base library: posted (sticky) after the user joined an activity.
 */
package com.jd.yocial.baselib.event;

public class JoinEventsSuccessEvent {

    private final boolean joined;
    private final int itemPosition;

    public JoinEventsSuccessEvent(boolean joined, int itemPosition) {
        this.joined = joined;
        this.itemPosition = itemPosition;
    }

    public boolean isJoined() {
        return joined;
    }

    public int getItemPosition() {
        return itemPosition;
    }
}
