/*
 * Stand-in for the host base library's keyboard-aware layout
 * (widget.view.keyboardview.widget.AutoHeightLayout): a RelativeLayout that watches its window's
 * visible frame after each layout. When the frame's bottom rises by more than a fifth of the full
 * height, a soft keyboard is up: subclasses hear its height and OnSoftPop; when it falls back,
 * OnSoftClose.
 */
package com.jd.yocial.baselib.widget.view.keyboardview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public abstract class AutoHeightLayout extends RelativeLayout {

    protected Context mContext;
    /** the bottom of the visible frame with no keyboard up (the largest seen) */
    protected int mScreenHeight;
    private boolean mSoftKeyboardPop;
    private int mSoftKeyboardHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindowVisibleDisplayFrame(r);
            mScreenHeight = Math.max(mScreenHeight, r.bottom);
            int keyboardHeight = mScreenHeight - r.bottom;
            if (keyboardHeight > mScreenHeight / 5) {
                if (keyboardHeight != mSoftKeyboardHeight) {
                    mSoftKeyboardHeight = keyboardHeight;
                    onSoftKeyboardHeightChanged(keyboardHeight);
                }
                if (!mSoftKeyboardPop) {
                    OnSoftPop(keyboardHeight);
                }
            } else if (mSoftKeyboardPop) {
                OnSoftClose();
            }
        }
    };

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    public boolean isSoftKeyboardPop() {
        return mSoftKeyboardPop;
    }

    public abstract void onSoftKeyboardHeightChanged(int height);

    public void OnSoftPop(int height) {
        mSoftKeyboardPop = true;
    }

    public void OnSoftClose() {
        mSoftKeyboardPop = false;
    }
}
