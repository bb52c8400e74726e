/*
 * Stand-in for the host app's base library: page states a view model publishes through
 * ProjectViewModel.getPageStatus(); the base screens follow them.
 */
package com.jd.yocial.baselib.base.bean;

public enum PageStatus {
    /** Show the loading dialog. */
    DialogShowStatus,
    /** Hide the loading dialog. */
    DialogHideStatus,
    /** The page's first load started: the placeholder view shows the loading state. */
    LoadingStatus
}
