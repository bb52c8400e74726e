/*
 * Stand-in for the host base library's keyboard panel frame
 * (widget.view.keyboardlayout.widget.KeyboardSwitchPanelFrameLayout): the plugin only declares a
 * field of this type, so a plain frame is enough.
 */
package com.jd.yocial.baselib.widget.view.keyboardlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KeyboardSwitchPanelFrameLayout extends FrameLayout {

    public KeyboardSwitchPanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
