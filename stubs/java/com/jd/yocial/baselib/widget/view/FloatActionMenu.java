/*
 * Stand-in for the host base library's floating action menu (widget.view.FloatActionMenu): a round
 * "+" button that expands a column of added buttons (icon and label) and collapses them again; a
 * tap on an added button reports its 1-based index in the order the buttons were added.
 */
package com.jd.yocial.baselib.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FloatActionMenu extends LinearLayout {

    private final LinearLayout mItems;
    private final ImageView mToggle;
    private OnMenuClickListener mListener;

    public FloatActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        mItems = new LinearLayout(context);
        mItems.setOrientation(VERTICAL);
        mItems.setGravity(Gravity.END);
        mItems.setVisibility(GONE);
        addView(mItems);
        mToggle = new ImageView(context);
        mToggle.setImageResource(android.R.drawable.ic_input_add);
        mToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItems.getVisibility() == VISIBLE) {
                    collapse();
                } else {
                    mItems.setVisibility(VISIBLE);
                    mToggle.setRotation(45);
                }
            }
        });
        addView(mToggle);
    }

    public FloatActionMenu addButton(int drawableRes, String label) {
        final int index = mItems.getChildCount() + 1;
        LinearLayout item = new LinearLayout(getContext());
        item.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(getContext());
        text.setText(label);
        item.addView(text);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(drawableRes);
        item.addView(icon);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMenuClickEvent(v, index);
                }
            }
        });
        mItems.addView(item);
        return this;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    public void collapse() {
        mItems.setVisibility(GONE);
        mToggle.setRotation(0);
    }

    public interface OnMenuClickListener {
        void onMenuClickEvent(View v, int index);
    }
}
