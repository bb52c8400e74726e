/*
 * Stand-in for the host app's base library: shows a page's empty, error or loading state in place
 * of its content view. It sits next to the content view in the same parent, with a copy of the
 * content's layout params, and is visible only while the content is hidden.
 */
package com.jd.yocial.baselib.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MultiStateView extends FrameLayout {

    /**
     * A view for the empty state.
     */
    public interface IEmptyView {
        View getView();

        /**
         * @param imgRes  image resource, 0 for none
         * @param btnText text of the button, empty or null for no button
         */
        void setContent(int imgRes, String text, String subText, String btnText);
    }

    private final View mContentView;
    private View.OnClickListener mRetryListener;

    private MultiStateView(Context context, View contentView) {
        super(context);
        mContentView = contentView;
    }

    /**
     * Puts a MultiStateView for contentView into contentView's parent, right after it, in the
     * content state.
     */
    public static MultiStateView attach(View contentView) {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        MultiStateView view = new MultiStateView(contentView.getContext(), contentView);
        view.setVisibility(GONE);
        parent.addView(view, parent.indexOfChild(contentView) + 1, copyLayoutParams(contentView.getLayoutParams()));
        return view;
    }

    private static ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
        } else if (lp instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        } else if (lp instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) lp);
        }
        return new ViewGroup.LayoutParams(lp);
    }

    /**
     * Called when the error state is tapped.
     */
    public void setOnRetryListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }

    public void showContent() {
        removeAllViews();
        setVisibility(GONE);
        mContentView.setVisibility(VISIBLE);
    }

    public void showEmpty(IEmptyView emptyView) {
        showState(emptyView.getView());
    }

    public void showError() {
        TextView error = new TextView(getContext());
        error.setGravity(Gravity.CENTER);
        error.setText("加载失败，点击重试");
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryListener != null) {
                    mRetryListener.onClick(v);
                }
            }
        });
        showState(error);
    }

    public void showLoading() {
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        removeAllViews();
        addView(progressBar, lp);
        showSelf();
    }

    private void showState(View stateView) {
        removeAllViews();
        addView(stateView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showSelf();
    }

    /**
     * Hides the content: in a LinearLayout it gives up its space to this view, elsewhere it keeps
     * its place (views placed relative to it stay put) and this view covers it.
     */
    private void showSelf() {
        setVisibility(VISIBLE);
        mContentView.setVisibility(getParent() instanceof LinearLayout ? GONE : INVISIBLE);
    }
}
