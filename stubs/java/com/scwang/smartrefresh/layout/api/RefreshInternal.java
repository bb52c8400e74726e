/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
 * what the layout asks of its header and footer views.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {

    /** the view the layout places above (header) or below (footer) its content */
    View getView();

    /** the pull has moved: percent of the header/footer height, offset in pixels */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** refreshing or loading has started */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** refreshing or loading has finished; returns how long (ms) to keep showing the result */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
