/*
 * Stand-in for the host base library's end-of-list footer (widget.view.smartrefresh): shown once
 * the last page is in, it always says there is nothing more to load.
 */
package com.jd.yocial.baselib.widget.view.smartrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshCompleteFooter extends FrameLayout implements IRefreshListBottomView {

    private final TextView mTextView;

    public SmartRefreshCompleteFooter(Context context) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText("已经到底了");
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public TextView getRefreshTextView() {
        return mTextView;
    }

    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return true;
    }
}
