/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves,
 * written from this project's callers. It holds one content view with the header placed above it
 * and the footer below it. Pulling the content down past the header's height starts a refresh;
 * pulling it up past the footer's height, or (with auto load-more) scrolling a RecyclerView
 * content to its end, starts a load-more. The finish calls end them.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Drags here come only from intercepted touch events; the library class also implements nested
 * scrolling, which this stub does not.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    /** share of the finger's travel that moves the content */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    /**
     * With no header set, a refresh never starts in this stub, whereas the library supplies a
     * default header when none has been set by the time the view is attached.
     */
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mContent;
    private float mHeaderMaxDragRate = 2f;
    private float mFooterMaxDragRate = 2f;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableOverScrollDrag;
    private boolean mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private int mState = STATE_NONE;
    /** how far the content is moved: down (> 0) shows the header, up (< 0) the footer */
    private int mSpinner;
    private final int mTouchSlop;
    private float mTouchY;
    private int mDragStartSpinner;
    private boolean mDragDown;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    private final RecyclerView.OnScrollListener mAutoLoadMore = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mEnableAutoLoadMore && mState == STATE_NONE && canLoadMore()
                    && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    /**
     * Only this three-argument constructor is declared here, whereas the library class also has
     * one- and two-argument constructors, the two-argument one being what layout inflation calls.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshHeader(RefreshHeader header, int width, int height) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addView(header.getView(), new LayoutParams(width, height));
    }

    public void setRefreshFooter(RefreshFooter footer, int width, int height) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        addView(footer.getView(), new LayoutParams(width, height));
        if (mNoMoreData) {
            footer.setNoMoreData(true);
        }
    }

    public void setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    public void setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }

    /** Starts a refresh on the next turn of the main loop, so listeners set after this call get it. */
    public void autoRefresh() {
        // This returns nothing, whereas the library's autoRefresh returns a boolean telling
        // whether the refresh was started.
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_NONE && mEnableRefresh && mRefreshHeader != null) {
                    startRefresh();
                }
            }
        });
    }

    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    /**
     * This ends the refresh as soon as it is called, whereas the library's no-argument form keeps
     * the refresh shown for a short minimum time counted from when it began.
     */
    public void finishRefresh() {
        finishRefresh(0);
    }

    public void finishRefresh(int delay) {
        runAfter(delay, new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_REFRESHING) {
                    mState = STATE_NONE;
                    springBack(mRefreshHeader.onFinish(SmartRefreshLayout.this, true));
                }
            }
        });
    }

    /**
     * This ends the load-more as soon as it is called, whereas the library's no-argument form
     * keeps it shown for a short minimum time counted from when it began.
     */
    public void finishLoadMore() {
        finishLoadMore(0);
    }

    public void finishLoadMore(int delay) {
        runAfter(delay, new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_LOADING) {
                    mState = STATE_NONE;
                    springBack(mRefreshFooter.onFinish(SmartRefreshLayout.this, true));
                }
            }
        });
    }

    /** After this (true), load-more no longer starts; the footer is told to show it. */
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        int height = heightOf(mRefreshHeader);
        animateSpinner(height);
        mRefreshHeader.onStartAnimator(this, height, (int) (height * mHeaderMaxDragRate));
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        int height = heightOf(mRefreshFooter);
        animateSpinner(-height);
        mRefreshFooter.onStartAnimator(this, height, (int) (height * mFooterMaxDragRate));
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && heightOf(mRefreshFooter) > 0;
    }

    private void runAfter(int delay, Runnable runnable) {
        if (delay > 0) {
            postDelayed(runnable, delay);
        } else {
            runnable.run();
        }
    }

    /** moves the content back to rest after the header or footer has shown its result for delay ms */
    private void springBack(int delay) {
        runAfter(delay, new Runnable() {
            @Override
            public void run() {
                if (!mDragging && mState == STATE_NONE) {
                    animateSpinner(0);
                }
            }
        });
    }

    private static int heightOf(RefreshInternal internal) {
        if (internal == null) {
            return 0;
        }
        View view = internal.getView();
        return view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : Math.max(view.getLayoutParams().height, 0);
    }

    private boolean isHeaderOrFooter(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && !isHeaderOrFooter(child)) {
            mContent = child;
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(mAutoLoadMore);
            }
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isHeaderOrFooter(child)) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.layout(left, top - height, left + width, top);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                child.layout(left, bottom, left + width, bottom + height);
            } else {
                child.layout(left, top, left + width, top + height);
            }
            child.setTranslationY(mSpinner);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDragIfPulled(ev.getY());
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY());
                }
                if (mDragging) {
                    drag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** A drag starts once the finger has moved past the touch slop toward an edge the content can't scroll past. */
    private void startDragIfPulled(float y) {
        float dy = y - mTouchY;
        if (mContent == null || mState == STATE_REFRESHING) {
            return;
        }
        boolean down = dy > mTouchSlop && (mEnableRefresh || mEnableOverScrollDrag)
                && !mContent.canScrollVertically(-1);
        boolean up = dy < -mTouchSlop && mState == STATE_NONE && (mEnableLoadMore || mEnableOverScrollDrag)
                && !mContent.canScrollVertically(1);
        if (down || up) {
            mDragging = true;
            mDragDown = down;
            mTouchY = y;
            mDragStartSpinner = mSpinner;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
    }

    private void drag(float y) {
        int spinner = mDragStartSpinner + (int) ((y - mTouchY) * DRAG_RATE);
        int maxDown = (int) (heightOf(mRefreshHeader) * mHeaderMaxDragRate);
        int maxUp = (int) (heightOf(mRefreshFooter) * mFooterMaxDragRate);
        if (mDragDown) {
            spinner = Math.max(Math.min(mDragStartSpinner, 0), Math.min(maxDown, spinner));
        } else {
            spinner = Math.min(Math.max(mDragStartSpinner, 0), Math.max(-maxUp, spinner));
        }
        moveSpinner(spinner, true);
    }

    private void release() {
        if (mSpinner > 0 && mState == STATE_NONE && mEnableRefresh && mRefreshHeader != null
                && mSpinner >= heightOf(mRefreshHeader)) {
            startRefresh();
        } else if (mSpinner < 0 && mState == STATE_NONE && canLoadMore() && -mSpinner >= heightOf(mRefreshFooter)) {
            startLoadMore();
        } else if (mState == STATE_REFRESHING) {
            animateSpinner(heightOf(mRefreshHeader));
        } else if (mState == STATE_LOADING) {
            animateSpinner(-heightOf(mRefreshFooter));
        } else {
            animateSpinner(0);
        }
    }

    private void animateSpinner(int to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.start();
    }

    /** moves the content, header and footer together and tells the header or footer that is shown */
    private void moveSpinner(int spinner, boolean isDragging) {
        int old = mSpinner;
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        if (mRefreshHeader != null && (spinner > 0 || old > 0)) {
            int height = heightOf(mRefreshHeader);
            mRefreshHeader.onMoving(isDragging, height == 0 ? 0 : Math.max(spinner, 0) / (float) height,
                    Math.max(spinner, 0), height, (int) (height * mHeaderMaxDragRate));
        }
        if (mRefreshFooter != null && (spinner < 0 || old < 0)) {
            int height = heightOf(mRefreshFooter);
            mRefreshFooter.onMoving(isDragging, height == 0 ? 0 : Math.max(-spinner, 0) / (float) height,
                    Math.max(-spinner, 0), height, (int) (height * mFooterMaxDragRate));
        }
    }
}
