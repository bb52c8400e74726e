/*
 * Stand-in for the host base library's message dialog (widget.view.Dialog): an icon, lines of
 * content, a positive and a negative button and an optional close button, built in code and shown
 * in a real android.app.Dialog. The buttons only call their listeners; the listeners dismiss.
 */
package com.jd.yocial.baselib.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Dialog {

    public static final int ICON_GOOD = 1;
    public static final int ICON_INFO = 2;
    public static final int ICON_WARNING = 3;

    private final android.app.Dialog mDialog;

    private Dialog(Builder builder) {
        Context context = builder.context;
        mDialog = new android.app.Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        if (builder.closeBtnVisible) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END;
            root.addView(close, params);
        }
        if (builder.icon != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(builder.icon == ICON_GOOD ? android.R.drawable.checkbox_on_background
                    : builder.icon == ICON_INFO ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
            root.addView(icon);
        }
        for (String line : builder.contents) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText(line);
            root.addView(text);
        }
        LinearLayout buttons = new LinearLayout(context);
        addButton(buttons, builder.negativeText, builder.negativeListener);
        addButton(buttons, builder.positiveText, builder.positiveListener);
        root.addView(buttons);
        mDialog.setContentView(root);
    }

    private void addButton(LinearLayout buttons, String text, final DialogInterface.OnClickListener listener) {
        if (text == null) {
            return;
        }
        Button button = new Button(buttons.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(Dialog.this, v);
                }
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public interface DialogInterface {
        interface OnClickListener {
            void onClick(Dialog dialog, View view);
        }
    }

    public static class Builder {
        private final Context context;
        private int icon;
        private final List<String> contents = new ArrayList<>();
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private boolean closeBtnVisible;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        /** each call adds one line (the screens give a headline, then the message) */
        public Builder setContent(String content) {
            contents.add(content);
            return this;
        }

        public Builder setPositiveBtn(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeBtn(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setCloseBtnVisible(boolean visible) {
            closeBtnVisible = visible;
            return this;
        }

        public Dialog build() {
            return new Dialog(this);
        }
    }
}
