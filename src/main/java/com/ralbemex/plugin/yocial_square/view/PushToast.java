/*
 * Keeps at most one notice view, added to the content frame of the activity passed to init, which
 * is held weakly. createToast removes any earlier notice, inflates the layout and puts the text
 * into the first child of ll_push_content. It then adds the view at the top and posts hide after
 * DURATION milliseconds. remove() cancels that pending callback before detaching, so an earlier
 * notice's timer cannot cut short the one that replaced it.
 */
package com.ralbemex.plugin.yocial_square.view;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralbemex.plugin.yocial_square.R;

import java.lang.ref.WeakReference;

/**
 * A short notice (layout view_push_toast) shown over the top of the activity given to init, for
 * two seconds. A new notice replaces one still showing.
 */
public class PushToast {

    private static final long DURATION = 2000;
    private static final PushToast INSTANCE = new PushToast();

    /**
     * The weak reference does not keep a finished activity alive, and it starts empty, so
     * createToast does nothing before init.
     */
    private WeakReference<FragmentActivity> activityRef = new WeakReference<>(null);
    private View current;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            remove();
        }
    };

    private PushToast() {
    }

    public static PushToast getInstance() {
        return INSTANCE;
    }

    public void init(FragmentActivity activity) {
        // Taken down before the switch, while current still refers to the previous activity's
        // view.
        remove();
        activityRef = new WeakReference<>(activity);
    }

    public void createToast(String text) {
        FragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        remove();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View toast = LayoutInflater.from(activity).inflate(R.layout.view_push_toast, content, false);
        ViewGroup llPushContent = toast.findViewById(R.id.ll_push_content);
        ((TextView) llPushContent.getChildAt(0)).setText(text);
        // The content view is a FrameLayout, so FrameLayout gravity pins the notice to the top.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        content.addView(toast, lp);
        current = toast;
        // Posted on the toast view itself so removeCallbacks on that same view in remove() cancels
        // it.
        toast.postDelayed(hide, DURATION);
    }

    private void remove() {
        if (current != null) {
            current.removeCallbacks(hide);
            // The parent check covers a view that is no longer attached.
            if (current.getParent() != null) {
                ((ViewGroup) current.getParent()).removeView(current);
            }
            current = null;
        }
    }
}
