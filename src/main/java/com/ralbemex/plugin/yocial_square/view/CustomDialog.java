/*
 * Builds a menu dialog pinned to the bottom of the screen. Its two action rows pass which = 1 or 2
 * to one DialogInterface.OnClickListener, and its cancel row only dismisses. Builder holds the
 * context and listener. create() inflates the layout, wires the clicks, then makes the window
 * transparent, full width and bottom-aligned.
 */
package com.ralbemex.plugin.yocial_square.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralbemex.plugin.yocial_square.R;

/**
 * The comment menu at the bottom of the screen (layout item_dialog_switch_event): "回复" reports
 * which = 1, "删除" which = 2, and "取消" only closes it.
 */
public class CustomDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create().
     */
    private CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The callers' style code; 1007, the only one they pass, is this reply/delete menu, the
         * one form this dialog has.
         */
        public Builder setStyle(int style) {
            return this;
        }

        public Builder setSingleChoiceItems(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Android requires window features to be requested before content is set, so this must
            // stay ahead of setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_switch_event, null);
            // The click handlers read the Builder's listener field when tapped, so a listener set
            // after create() is still the one called.
            view.findViewById(R.id.items1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike cancel, these rows leave the dialog open; the listener receives the
                    // dialog and must dismiss it itself.
                    listener.onClick(dialog, 1);
                }
            });
            view.findViewById(R.id.items2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, 2);
                }
            });
            view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            // The transparent background lets the layout's own shape show, and MATCH_PARENT
            // replaces the dialog window's default narrower width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
