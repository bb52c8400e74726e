/*
 * Binds the event detail screen's views into EventsDetailActivity's fields with ButterKnife and
 * releases them on unbind. Views are looked up by id beneath a root view and assigned field by
 * field, then unbind nulls the same set. The activity reference is cleared so the binding can be
 * unbound only once. The screen has two title layouts, a default and a moving one, plus a bottom
 * bar of comment, like and share controls.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.plugin.yocial_square.R;

public class EventsDetailActivity_ViewBinding implements Unbinder {
  private EventsDetailActivity target;

  @UiThread
  public EventsDetailActivity_ViewBinding(EventsDetailActivity target) {
    // Searches ids from the window's decor view, covering the whole activity layout, so the
    // content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventsDetailActivity_ViewBinding(EventsDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent under source or the view cannot
    // be cast to the requested class.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.rlTitleLayoutDefault = Utils.findRequiredViewAsType(source, R.id.rl_title_layout_default, "field 'rlTitleLayoutDefault'", RelativeLayout.class);
    target.ivBackBlack = Utils.findRequiredViewAsType(source, R.id.iv_back_black, "field 'ivBackBlack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivMoreBlack = Utils.findRequiredViewAsType(source, R.id.iv_more_black, "field 'ivMoreBlack'", ImageView.class);
    target.rlTitleLayoutMove = Utils.findRequiredViewAsType(source, R.id.rl_title_layout_move, "field 'rlTitleLayoutMove'", RelativeLayout.class);
    target.srvEventsDetail = Utils.findRequiredViewAsType(source, R.id.srv_events_detail, "field 'srvEventsDetail'", MutiRefreshRecyclerView.class);
    target.llCommentLayout = Utils.findRequiredViewAsType(source, R.id.ll_comment_layout, "field 'llCommentLayout'", LinearLayout.class);
    target.llLikeLayout = Utils.findRequiredViewAsType(source, R.id.ll_like_layout, "field 'llLikeLayout'", LinearLayout.class);
    target.llSharedLayout = Utils.findRequiredViewAsType(source, R.id.ll_shared_layout, "field 'llSharedLayout'", LinearLayout.class);
    // Field rlBottomLayout receives the view with id ll_bottom_layout, requested as a
    // LinearLayout, so the field's declared type must accept one.
    target.rlBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'rlBottomLayout'", LinearLayout.class);
    target.btnCommentCommit = Utils.findRequiredViewAsType(source, R.id.btn_comment_commit, "field 'btnCommentCommit'", Button.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.btnJoinActivity = Utils.findRequiredViewAsType(source, R.id.btn_join_activity, "field 'btnJoinActivity'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsDetailActivity target = this.target;
    // A second unbind finds target already null and fails fast rather than writing to an activity
    // it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing every bound view lets them be collected with the activity; a field added to the
    // constructor needs a matching null here.
    target.ivBack = null;
    target.ivMore = null;
    target.rlTitleLayoutDefault = null;
    target.ivBackBlack = null;
    target.tvTitle = null;
    target.ivMoreBlack = null;
    target.rlTitleLayoutMove = null;
    target.srvEventsDetail = null;
    target.llCommentLayout = null;
    target.llLikeLayout = null;
    target.llSharedLayout = null;
    target.rlBottomLayout = null;
    target.btnCommentCommit = null;
    target.ivLike = null;
    target.tvLike = null;
    target.tvComment = null;
    target.btnJoinActivity = null;
  }
}
