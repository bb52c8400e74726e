/*
 * Places visible children left to right, shifting each one after the first left by overlayWidth so
 * it covers the end of the one before. ViewGroup draws children in index order, so later children
 * appear on top. onMeasure and onLayout apply the same wrap test, so the measured size matches
 * where children land. GONE children are skipped in both. Margins count toward each child's slot,
 * and the layout-params overrides give every child MarginLayoutParams.
 */
package com.ralbemex.plugin.yocial_square.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralbemex.plugin.yocial_square.R;

/**
 * Lays its children out in a row, each one overlapping the one before it by overlayWidth (a
 * stack of avatars, the later ones on top). A child that no longer fits the width starts a new
 * row, verticalSpace below the last.
 */
public class OverlayLayout extends ViewGroup {

    /**
     * Both are in pixels from XML attributes and are 0 when unset; an overlayWidth of 0 gives a
     * plain wrapping row.
     */
    private final int verticalSpace;
    private final int overlayWidth;

    public OverlayLayout(Context context) {
        this(context, null);
    }

    public OverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OverlayLayout);
        verticalSpace = a.getDimensionPixelSize(R.styleable.OverlayLayout_verticalSpace, 0);
        overlayWidth = a.getDimensionPixelSize(R.styleable.OverlayLayout_overlayWidth, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width nothing ever wraps, so all children stay on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The rowWidth > 0 check keeps the first child on each row even when it alone is wider
            // than maxWidth, so no row is ever empty.
            if (rowWidth > 0 && rowWidth - overlayWidth + childWidth > maxWidth) {
                height += rowHeight + verticalSpace;
                rowWidth = 0;
                rowHeight = 0;
            }
            // Example with overlayWidth 10 and children 40 wide: the row width goes 40, 70, 100.
            rowWidth += rowWidth > 0 ? childWidth - overlayWidth : childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            width = Math.max(width, rowWidth);
        }
        // Row heights are only added when a row wraps, so the last row's height is added here.
        height += rowHeight;
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // child.layout takes coordinates relative to this view, so the right limit is measured
        // from 0, not from l.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        boolean rowEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The overlap is subtracted before the fit test, matching rowWidth - overlayWidth +
            // childWidth in onMeasure. Example with width 100 and overlayWidth 10 on 40-wide
            // children: x goes 0, 30, 60; the fourth child tests 90 + 40 > 100 and starts a new
            // row.
            if (!rowEmpty) {
                x -= overlayWidth;
                if (x + childWidth > maxRight) {
                    // The first child of a new row starts at the padding and is not shifted by the
                    // overlap.
                    x = getPaddingLeft();
                    y += rowHeight + verticalSpace;
                    rowHeight = 0;
                }
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            rowEmpty = false;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params are converted by generateLayoutParams when a child is added, so the
        // MarginLayoutParams casts hold.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
