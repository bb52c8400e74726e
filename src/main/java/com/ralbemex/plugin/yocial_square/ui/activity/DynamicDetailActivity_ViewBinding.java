/*
 * Binds the detail screen's views into DynamicDetailActivity's fields with ButterKnife and
 * releases them again. A constructor looks up each view by id under a root view and assigns it to
 * the matching field; unbind nulls the same fields and forgets the activity. Bindings are
 * one-shot: once unbind has run, a second unbind throws.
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

public class DynamicDetailActivity_ViewBinding implements Unbinder {
  private DynamicDetailActivity target;

  @UiThread
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout; the window must already hold the content view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Precondition: every id below must exist under source with a compatible type, otherwise
   * findRequiredViewAsType throws an exception whose message names the field.
   */
  @UiThread
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target, View source) {
    this.target = target;

    target.srvDetail = Utils.findRequiredViewAsType(source, R.id.srv_detail, "field 'srvDetail'", MutiRefreshRecyclerView.class);
    target.llCommentLayout = Utils.findRequiredViewAsType(source, R.id.ll_comment_layout, "field 'llCommentLayout'", LinearLayout.class);
    target.llLikeLayout = Utils.findRequiredViewAsType(source, R.id.ll_like_layout, "field 'llLikeLayout'", LinearLayout.class);
    target.llSharedLayout = Utils.findRequiredViewAsType(source, R.id.ll_shared_layout, "field 'llSharedLayout'", LinearLayout.class);
    target.rlBottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom_layout, "field 'rlBottomLayout'", RelativeLayout.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.ivBackBlack = Utils.findRequiredViewAsType(source, R.id.iv_back_black, "field 'ivBackBlack'", ImageView.class);
    target.ivBarUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_bar_user_header, "field 'ivBarUserHeader'", ImageView.class);
    target.tvBarUserName = Utils.findRequiredViewAsType(source, R.id.tv_bar_user_name, "field 'tvBarUserName'", TextView.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.btnBarPublisherFocus = Utils.findRequiredViewAsType(source, R.id.btn_bar_publisher_focus, "field 'btnBarPublisherFocus'", Button.class);
    target.ivMoreBlack = Utils.findRequiredViewAsType(source, R.id.iv_more_black, "field 'ivMoreBlack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicDetailActivity target = this.target;
    // Clearing this.target first makes unbind one-shot: the second call sees null and throws
    // instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views so they are not kept after
    // unbinding; this list must match the fields bound above.
    target.srvDetail = null;
    target.llCommentLayout = null;
    target.llLikeLayout = null;
    target.llSharedLayout = null;
    target.rlBottomLayout = null;
    target.ivLike = null;
    target.tvLike = null;
    target.tvComment = null;
    target.ivBackBlack = null;
    target.ivBarUserHeader = null;
    target.tvBarUserName = null;
    target.tvBarTitle = null;
    target.btnBarPublisherFocus = null;
    target.ivMoreBlack = null;
  }
}
