package com.ralbemex.plugin.yocial_square.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Soft keyboard helpers.
 */
public class CommonKeyBoardUtils {

    /**
     * Watches the root layout of view's window and reports each time the soft keyboard shows or
     * hides. The keyboard counts as shown while it covers more than a quarter of the root view.
     */
    public static void doMonitorSoftKeyWord(final View view, final OnSoftKeyWordShowListener listener) {
        final View rootView = view.getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean isShow;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int rootHeight = rootView.getHeight();
                boolean show = rootHeight - visible.bottom > rootHeight / 4;
                if (show != isShow) {
                    isShow = show;
                    listener.hasShow(show);
                }
            }
        });
    }

    public interface OnSoftKeyWordShowListener {
        void hasShow(boolean isShow);
    }
}
