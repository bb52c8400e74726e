/*
 * Binds the views of the publish-events screen onto the fields of a PublishEventsActivity, then
 * clears them again. The constructor looks up each view by id and type and stores it in the
 * matching field of the activity. unbind nulls those same fields and can run only once per
 * binding. The one-argument constructor searches the window's decor view, so the activity's
 * content must already be set when it runs.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yocial.baselib.widget.SortableNinePhotoLayout;
import com.ralbemex.plugin.yocial_square.R;

public class PublishEventsActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and a null value marks the bindings as cleared.
     */
    private PublishEventsActivity target;

    @UiThread
    public PublishEventsActivity_ViewBinding(PublishEventsActivity target) {
        // Uses the whole window as the search root, so every id below must be somewhere in the
        // activity's content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishEventsActivity_ViewBinding(PublishEventsActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by id under source and checks it against the given class. The
        // quoted text names the field in the error raised when the id is missing or the view has
        // another type.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back_black, "field 'ivBack'", ImageView.class);
        target.tvPublishEvents = Utils.findRequiredViewAsType(source, R.id.tv_publish_events, "field 'tvPublishEvents'", TextView.class);
        target.etEventsTitle = Utils.findRequiredViewAsType(source, R.id.et_events_title, "field 'etEventsTitle'", EditText.class);
        target.tvEventsLocation = Utils.findRequiredViewAsType(source, R.id.tv_events_location, "field 'tvEventsLocation'", TextView.class);
        target.rlEventsLocation = Utils.findRequiredViewAsType(source, R.id.rl_events_location, "field 'rlEventsLocation'", RelativeLayout.class);
        target.tvEventsStartTime = Utils.findRequiredViewAsType(source, R.id.tv_events_start_time, "field 'tvEventsStartTime'", TextView.class);
        target.tvEventsEndTime = Utils.findRequiredViewAsType(source, R.id.tv_events_end_time, "field 'tvEventsEndTime'", TextView.class);
        target.tvEventsPerson = Utils.findRequiredViewAsType(source, R.id.tv_events_person, "field 'tvEventsPerson'", TextView.class);
        target.rlEventsPerson = Utils.findRequiredViewAsType(source, R.id.rl_events_person, "field 'rlEventsPerson'", RelativeLayout.class);
        target.tvEventsAttendRange = Utils.findRequiredViewAsType(source, R.id.tv_events_attend_range, "field 'tvEventsAttendRange'", TextView.class);
        target.rightIv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'rightIv'", ImageView.class);
        target.rlEventsAttendRange = Utils.findRequiredViewAsType(source, R.id.rl_events_attend_range, "field 'rlEventsAttendRange'", RelativeLayout.class);
        target.etEventsContent = Utils.findRequiredViewAsType(source, R.id.et_events_content, "field 'etEventsContent'", EditText.class);
        target.snplMomentAddPhotos = Utils.findRequiredViewAsType(source, R.id.snpl_moment_add_photos, "field 'snplMomentAddPhotos'", SortableNinePhotoLayout.class);
        target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
        target.svLayout = Utils.findRequiredViewAsType(source, R.id.sv_layout, "field 'svLayout'", ScrollView.class);
        target.tvContentCount = Utils.findRequiredViewAsType(source, R.id.tv_content_count, "field 'tvContentCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishEventsActivity target = this.target;
        // A second call to unbind fails here, so an Unbinder must not be reused after unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the activity reference before nulling its fields means a failure partway
        // through still leaves the binding marked as cleared.
        this.target = null;

        // Nulling every field, in the same set the constructor filled, keeps the activity from
        // holding on to views after teardown.
        target.ivBack = null;
        target.tvPublishEvents = null;
        target.etEventsTitle = null;
        target.tvEventsLocation = null;
        target.rlEventsLocation = null;
        target.tvEventsStartTime = null;
        target.tvEventsEndTime = null;
        target.tvEventsPerson = null;
        target.rlEventsPerson = null;
        target.tvEventsAttendRange = null;
        target.rightIv = null;
        target.rlEventsAttendRange = null;
        target.etEventsContent = null;
        target.snplMomentAddPhotos = null;
        target.llLayout = null;
        target.svLayout = null;
        target.tvContentCount = null;
    }
}
