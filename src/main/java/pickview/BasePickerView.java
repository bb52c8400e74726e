package pickview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ralbemex.plugin.yocial_square.R;

/**
 * What both pickers share: a dialog over the whole screen (layout_basepickerview) whose bottom
 * part holds the picker's own layout, with the top bar's cancel, title and submit.
 */
abstract class BasePickerView {

    protected final Context context;
    private final Dialog dialog;
    private final ViewGroup contentContainer;
    private final TextView tvTitle;
    private boolean cancelable = true;

    BasePickerView(Context context, int pickerLayout) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_basepickerview, null);
        contentContainer = root.findViewById(R.id.content_container);
        LayoutInflater.from(context).inflate(pickerLayout, contentContainer, true);
        tvTitle = contentContainer.findViewById(R.id.tvTitle);
        root.findViewById(R.id.outmost_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        contentContainer.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentContainer.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        });
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(root);
    }

    /** The submit button was tapped: report the choice. */
    protected abstract void onSubmit();

    /**
     * A view of the picker's own layout.
     */
    protected <V extends View> V find(int id) {
        return contentContainer.findViewById(id);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /** Whether a tap outside the picker or the back key closes it. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
