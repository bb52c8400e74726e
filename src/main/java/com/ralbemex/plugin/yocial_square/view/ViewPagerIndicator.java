package com.ralbemex.plugin.yocial_square.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.ralbemex.plugin.yocial_square.R;

/**
 * One mark per page of a ViewPager, the current page's mark in the selected colour. Marks are
 * circles of vpi_radius (vpi_indicatorType CIRCLE), bars of vpi_length (LINE), or circles with
 * the current one drawn as a bar (CIRCLE_LINE). vpi_distance is the gap between marks
 * (vpi_distanceType BY_DISTANCE), or the marks share the view's width evenly (BY_LAYOUT). With
 * vpi_animation the current mark follows the pages while they scroll; else it moves when a page
 * is selected.
 */
public class ViewPagerIndicator extends View {

    private static final int TYPE_CIRCLE = 0;
    private static final int TYPE_CIRCLE_LINE = 1;
    private static final int TYPE_LINE = 2;
    private static final int DISTANCE_BY_LAYOUT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int selectedColor;
    private final int defaultColor;
    private final float radius;
    private final float length;
    private final float distance;
    private final int num;
    private final int indicatorType;
    private final int distanceType;
    private final boolean animation;

    private int count;
    private int selected;
    private float offset;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        selectedColor = a.getColor(R.styleable.ViewPagerIndicator_vpi_selected_color, Color.WHITE);
        defaultColor = a.getColor(R.styleable.ViewPagerIndicator_vpi_default_color, 0x88FFFFFF);
        radius = a.getDimension(R.styleable.ViewPagerIndicator_vpi_radius, 3 * density);
        length = a.getDimension(R.styleable.ViewPagerIndicator_vpi_length, 12 * density);
        distance = a.getDimension(R.styleable.ViewPagerIndicator_vpi_distance, 6 * density);
        num = a.getInt(R.styleable.ViewPagerIndicator_vpi_num, 0);
        indicatorType = a.getInt(R.styleable.ViewPagerIndicator_vpi_indicatorType, TYPE_CIRCLE);
        distanceType = a.getInt(R.styleable.ViewPagerIndicator_vpi_distanceType, 0);
        animation = a.getBoolean(R.styleable.ViewPagerIndicator_vpi_animation, true);
        a.recycle();
    }

    /**
     * Follows {@code viewPager}'s pages. With {@code loop} the pager repeats its pictures: there
     * are vpi_num marks (when set) and page p shows mark p modulo their number.
     */
    public void setViewPager(ViewPager viewPager, final boolean loop) {
        count = loop && num > 0 ? num : viewPager.getAdapter().getCount();
        selected = count > 0 ? viewPager.getCurrentItem() % count : 0;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (animation && count > 0) {
                    selected = position % count;
                    // The last mark does not slide on past the end towards the first.
                    offset = selected == count - 1 ? 0 : positionOffset;
                    invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (!animation && count > 0) {
                    selected = position % count;
                    invalidate();
                }
            }
        });
        requestLayout();
        invalidate();
    }

    private float markWidth(boolean current) {
        if (indicatorType == TYPE_LINE || (indicatorType == TYPE_CIRCLE_LINE && current)) {
            return length;
        }
        return 2 * radius;
    }

    /** Centre-to-centre distance of neighbouring marks. */
    private float step() {
        if (distanceType == DISTANCE_BY_LAYOUT) {
            return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
        }
        return Math.max(markWidth(true), markWidth(false)) + distance;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float marks = count == 0 ? 0 : count * Math.max(markWidth(true), markWidth(false)) + (count - 1) * distance;
        setMeasuredDimension(
                resolveSize((int) Math.ceil(marks) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        float step = step();
        float first = getPaddingLeft() + (distanceType == DISTANCE_BY_LAYOUT ? step : Math.max(markWidth(true), markWidth(false))) / 2;
        float centerY = getPaddingTop() + radius;
        paint.setColor(defaultColor);
        for (int i = 0; i < count; i++) {
            drawMark(canvas, first + i * step, centerY, false);
        }
        paint.setColor(selectedColor);
        drawMark(canvas, first + (selected + offset) * step, centerY, true);
    }

    private void drawMark(Canvas canvas, float centerX, float centerY, boolean current) {
        float half = markWidth(current) / 2;
        rect.set(centerX - half, centerY - radius, centerX + half, centerY + radius);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
