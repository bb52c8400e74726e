/*
 * Stand-in for the host app's base library: posted (sticky) when a moment or activity was deleted
 * from its detail screen.
 */
package com.jd.yocial.baselib.event;

public class DetailDeletedSuccessEvent {

    private final int itemPosition;
    private final String routerType;
    private final String type;

    /**
     * @param type "moment" or "activity"
     */
    public DetailDeletedSuccessEvent(int itemPosition, String routerType, String type) {
        this.itemPosition = itemPosition;
        this.routerType = routerType;
        this.type = type;
    }

    public String getRouterType() {
        return routerType;
    }
}
