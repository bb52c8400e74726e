/*
 * Stand-in for the host app's base library: the empty-state view (image, text, sub text and an
 * optional button whose tap calls IClickEmptyListener.go()). Built in code.
 */
package com.jd.yocial.baselib.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmptyView extends LinearLayout implements MultiStateView.IEmptyView {

    public interface IClickEmptyListener {
        void go();
    }

    private final IClickEmptyListener mListener;
    private final ImageView mImageView;
    private final TextView mTextView;
    private final TextView mSubTextView;
    private final Button mButton;

    public EmptyView(Context context, IClickEmptyListener listener) {
        super(context);
        mListener = listener;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mSubTextView = new TextView(context);
        mSubTextView.setGravity(Gravity.CENTER);
        mButton = new Button(context);
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.go();
                }
            }
        });
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mSubTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setContent(int imgRes, String text, String subText, String btnText) {
        if (imgRes != 0) {
            mImageView.setImageResource(imgRes);
            mImageView.setVisibility(VISIBLE);
        } else {
            mImageView.setVisibility(GONE);
        }
        mTextView.setText(text);
        mSubTextView.setText(subText);
        mSubTextView.setVisibility(TextUtils.isEmpty(subText) ? GONE : VISIBLE);
        mButton.setText(btnText);
        mButton.setVisibility(TextUtils.isEmpty(btnText) || mListener == null ? GONE : VISIBLE);
    }
}
