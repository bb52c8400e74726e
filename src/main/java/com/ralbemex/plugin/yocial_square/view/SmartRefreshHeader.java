package com.ralbemex.plugin.yocial_square.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The pull-to-refresh header: one line of text that follows the pull ("pull down", "release",
 * "refreshing", the result), and reports every move of the pull to its OnPullListener.
 */
public class SmartRefreshHeader extends FrameLayout implements RefreshHeader {

    public interface OnPullListener {
        /**
         * @param percent      the pull as a fraction of the header's height
         * @param offset       the pull in pixels
         * @param height       the header's height
         * @param extendHeight how far past its height the header may still be pulled
         */
        void onPulling(float percent, int offset, int height, int extendHeight);
    }

    private final TextView titleTv;
    private OnPullListener onPullListener;

    public SmartRefreshHeader(Context context) {
        super(context);
        titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setText("下拉刷新");
        addView(titleTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPullListener(OnPullListener onPullListener) {
        this.onPullListener = onPullListener;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging) {
            titleTv.setText(percent >= 1 ? "释放立即刷新" : "下拉刷新");
        }
        if (onPullListener != null) {
            onPullListener.onPulling(percent, offset, height, maxDragHeight - height);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        titleTv.setText("正在刷新...");
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        titleTv.setText(success ? "刷新完成" : "刷新失败");
        return 200;
    }
}
