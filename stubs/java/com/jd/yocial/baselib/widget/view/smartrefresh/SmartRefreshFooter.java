/*
 * Stand-in for the host base library's load-more footer (widget.view.smartrefresh): one line of
 * text that follows the pull ("pull up", "release", "loading", "no more data").
 */
package com.jd.yocial.baselib.widget.view.smartrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshFooter extends FrameLayout implements IRefreshListBottomView {

    private final TextView mTextView;
    private boolean mNoMoreData;

    public SmartRefreshFooter(Context context) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextView.setText("上拉加载更多");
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
        if (isDragging && !mNoMoreData) {
            mTextView.setText(percent >= 1 ? "释放立即加载" : "上拉加载更多");
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (!mNoMoreData) {
            mTextView.setText("正在加载...");
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (!mNoMoreData) {
            mTextView.setText(success ? "加载完成" : "加载失败");
        }
        return 200;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mTextView.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return true;
    }
}
