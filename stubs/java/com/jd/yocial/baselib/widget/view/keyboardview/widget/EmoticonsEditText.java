/*
 * Stand-in for the host base library's input field
 * (widget.view.keyboardview.widget.EmoticonsEditText): an EditText that tells a listener when the
 * back key reaches it before the input method does.
 */
package com.jd.yocial.baselib.widget.view.keyboardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EmoticonsEditText extends EditText {

    private OnBackKeyClickListener mOnBackKeyClickListener;

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackKeyClickListener(OnBackKeyClickListener listener) {
        mOnBackKeyClickListener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && mOnBackKeyClickListener != null) {
            mOnBackKeyClickListener.onBackKeyClick();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public interface OnBackKeyClickListener {
        void onBackKeyClick();
    }
}
