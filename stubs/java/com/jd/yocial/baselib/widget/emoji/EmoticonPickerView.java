/*
 * Stand-in for the host base library's emoji panel (widget.emoji.EmoticonPickerView): a scrolling
 * grid of emoji keys with a delete key. show(listener) builds it; a tap sends the emoji to the
 * listener, the delete key sends "/DEL" and is disabled while the input is empty.
 */
package com.jd.yocial.baselib.widget.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import keyboardview.IEmoticonSelectedListener;

public class EmoticonPickerView extends LinearLayout {

    private static final int COLUMNS = 7;
    private static final String DELETE_KEY = "/DEL";

    private IEmoticonSelectedListener mListener;
    private TextView mDeleteKey;
    private boolean mInputEmpty = true;

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void show(IEmoticonSelectedListener listener) {
        mListener = listener;
        if (mDeleteKey != null) {
            return;
        }
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < MoonUtil.EMOJI_CODE_POINTS.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            SpannableStringBuilder emoji = new SpannableStringBuilder(new String(Character.toChars(MoonUtil.EMOJI_CODE_POINTS[i])));
            MoonUtil.replaceEmoticons(getContext(), emoji, 0, emoji.length());
            row.addView(key(emoji, emoji.toString()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        for (int i = MoonUtil.EMOJI_CODE_POINTS.length % COLUMNS; i > 0 && i < COLUMNS; i++) {
            row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
        }
        scroll.addView(grid);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mDeleteKey = key("⌫", DELETE_KEY);
        mDeleteKey.setEnabled(!mInputEmpty);
        addView(mDeleteKey, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) mDeleteKey.getLayoutParams()).gravity = Gravity.END;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless its height is set (the soft keyboard's), the panel is about as high as a keyboard.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) (240 * getResources().getDisplayMetrics().density);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private TextView key(CharSequence label, final String key) {
        TextView view = new TextView(getContext());
        view.setText(label);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEmojiSelected(key);
                }
            }
        });
        return view;
    }

    public void onInputTextChanged(boolean isEmpty) {
        mInputEmpty = isEmpty;
        if (mDeleteKey != null) {
            mDeleteKey.setEnabled(!isEmpty);
        }
    }
}
