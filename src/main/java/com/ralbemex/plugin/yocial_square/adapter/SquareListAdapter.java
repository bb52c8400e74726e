/*
 * Binds feed items to rows by item type. fillData sends moments to fillMoment and activities to
 * fillActivity, both of which start with fillPoster, and places the banner for other rows. The
 * lottieRow field is shared by three members: fillLike sets and clears it as rows are bound and
 * animations end, onGetChildDrawingOrder reads it to reorder drawing, and cleanStatus resets it.
 * Each fill method sets every view it touches on both branches, since rows are recycled between
 * items of the same type.
 */
package com.ralbemex.plugin.yocial_square.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.rv.adapter.ViewHolderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.assembleimageview.AssembleImageLayout;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.ui.activity.SquareBannerView;
import com.ralbemex.plugin.yocial_square.util.DateUtils;
import com.ralbemex.plugin.yocial_square.util.GlideUtil;

import transferee.transfer.Transferee;

/**
 * The square feed. The row's layout, which is also its view type, follows the item's type:
 * "moment" item_view, "activity" item_view_events, and any other type (the "banner" item first
 * of all) the bare row item_view_empty, which a banner fills with its SquareBannerView. A moment
 * whose isShowLottie is set plays its like animation once when bound, drawn above the other rows.
 */
public class SquareListAdapter extends RecyclerViewAdapter<DynamicListBeanNew.ListBean>
        implements RecyclerView.ChildDrawingOrderCallback {

    /**
     * Passed with transfereeLoader to each moment's image grid.
     */
    private final DisplayImageOptions options;
    private final Transferee transfereeLoader;
    /**
     * Given to each SquareBannerView built for a banner item.
     */
    private final FragmentActivity activity;
    /** The row playing the like animation, if any. */
    private View lottieRow;

    public SquareListAdapter(RecyclerView recyclerView, DisplayImageOptions options,
                             Transferee transfereeLoader, FragmentActivity activity) {
        super(recyclerView);
        this.options = options;
        this.transfereeLoader = transfereeLoader;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // A null type falls through to item_view_empty because the comparisons call equals on the
        // literal.
        String type = getItem(position).getType();
        if ("moment".equals(type)) {
            return R.layout.item_view;
        } else if ("activity".equals(type)) {
            return R.layout.item_view_events;
        }
        return R.layout.item_view_empty;
    }

    @Override
    protected void setItemChildListener(ViewHolderHelper helper, int viewType) {
        // Child click targets are registered per layout; item_view_empty registers none.
        if (viewType == R.layout.item_view) {
            helper.setItemChildClickListener(R.id.iv_header);
            helper.setItemChildClickListener(R.id.ll_commit);
            helper.setItemChildClickListener(R.id.ll_like);
            helper.setItemChildClickListener(R.id.ll_shared);
            helper.setItemChildClickListener(R.id.tv_item_location);
        } else if (viewType == R.layout.item_view_events) {
            helper.setItemChildClickListener(R.id.iv_header);
            helper.setItemChildClickListener(R.id.tv_more_events);
            helper.setItemChildClickListener(R.id.tv_events_attend);
        }
    }

    @Override
    protected void fillData(ViewHolderHelper helper, int position, DynamicListBeanNew.ListBean model) {
        String type = model.getType();
        if ("moment".equals(type)) {
            fillMoment(helper, model);
        } else if ("activity".equals(type)) {
            fillActivity(helper, model);
        } else {
            // The banner is built once per banner item: rebinding the same item keeps it playing.
            ViewGroup row = helper.getView(R.id.ll_empty_view);
            // Compared by identity: the same object skips the rebuild, while a different item,
            // even with equal content, clears the row and builds it anew. Non-banner items leave
            // the row empty.
            if (row.getTag() != model) {
                row.removeAllViews();
                if ("banner".equals(type)) {
                    row.addView(new SquareBannerView(mContext, model, activity));
                }
                // The tag is set for non-banner items too, so rebinding them does not clear the
                // row again.
                row.setTag(model);
            }
        }
    }

    private void fillPoster(ViewHolderHelper helper, DynamicListBeanNew.ListBean model) {
        // Without a poster, the name is blanked and the default avatar shown, so a recycled row
        // never keeps the previous author.
        if (model.getPoster() != null) {
            helper.setText(R.id.tv_username, model.getPoster().getNickName());
            GlideUtil.loadCircleImage(mContext, model.getPoster().getYunSmaImageUrl(), helper.getImageView(R.id.iv_header));
        } else {
            helper.setText(R.id.tv_username, "");
            GlideUtil.loadDefaultHeaderImage(mContext, helper.getImageView(R.id.iv_header));
        }
    }

    private void fillMoment(ViewHolderHelper helper, DynamicListBeanNew.ListBean model) {
        fillPoster(helper, model);
        helper.setText(R.id.tv_university_name, model.getPoster() != null ? model.getPoster().getSchoolName() : "");
        helper.setText(R.id.tv_publisher_time, DateUtils.getTimeRange(model.getCreatedTime()));
        TextView tvContent = helper.getTextView(R.id.tv_content);
        // Empty or null content hides the text view.
        tvContent.setVisibility(TextUtils.isEmpty(model.getContent()) ? View.GONE : View.VISIBLE);
        tvContent.setText(model.getContent());

        AssembleImageLayout images = helper.getView(R.id.item_assemble_image);
        // The grid is hidden for a null or empty image list.
        if (model.getImages() != null && model.getImages().size() > 0) {
            images.setVisibility(View.VISIBLE);
            images.bindData(model.getImages(), options, transfereeLoader);
        } else {
            images.setVisibility(View.GONE);
        }

        TextView tvLocation = helper.getTextView(R.id.tv_item_location);
        // A literal "null" string counts as no location, just like null or empty.
        if (!TextUtils.isEmpty(model.getLocation()) && !"null".equals(model.getLocation())) {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(model.getLocation());
        } else {
            tvLocation.setVisibility(View.GONE);
        }

        // Counts above zero show the number, e.g. 3 shows "3"; zero or less shows the fixed label
        // instead.
        helper.setText(R.id.tv_comment, model.getCommentCount() > 0 ? model.getCommentCount() + "" : "评论");
        helper.setText(R.id.tv_like, model.getLikeCount() > 0 ? model.getLikeCount() + "" : "喜欢");
        fillLike(helper, model);
    }

    private void fillLike(ViewHolderHelper helper, final DynamicListBeanNew.ListBean model) {
        final ImageView ivLike = helper.getImageView(R.id.iv_like);
        final LottieAnimationView lottieLike = helper.getView(R.id.lottielike);
        final View row = helper.getConvertView();
        // Set back to enabled on every bind so a recycled row never keeps a disabled like button.
        helper.getView(R.id.ll_like).setEnabled(true);
        ivLike.setBackgroundResource(model.isSelfLiked() ? R.drawable.icon_square_like_tag : R.drawable.icon_square_dislike_tag);
        // Drops the end listener from an earlier bind of this recycled view. Otherwise, when that
        // animation ended, it would clear another item's flag and swap this row's views.
        lottieLike.removeAllAnimatorListeners();
        // The row being rebound stops counting as the animating row until the new item's flag
        // decides.
        if (row == lottieRow) {
            lottieRow = null;
        }
        if (model.isShowLottie()) {
            lottieRow = row;
            ivLike.setVisibility(View.INVISIBLE);
            lottieLike.setVisibility(View.VISIBLE);
            // The animation matches the current like state.
            lottieLike.setAnimation(model.isSelfLiked() ? R.raw.lottie_like : R.raw.lottie_dislike);
            lottieLike.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the flag keeps the animation from playing again when the item is
                    // rebound.
                    model.setShowLottie(false);
                    lottieLike.setVisibility(View.GONE);
                    ivLike.setVisibility(View.VISIBLE);
                    // Another row may have become lottieRow since this one started, so only this
                    // row's own mark is cleared.
                    if (row == lottieRow) {
                        lottieRow = null;
                    }
                }
            });
            lottieLike.playAnimation();
        } else {
            // Stops an animation still running from the row's previous item.
            lottieLike.cancelAnimation();
            lottieLike.setVisibility(View.GONE);
            ivLike.setVisibility(View.VISIBLE);
        }
    }

    private void fillActivity(ViewHolderHelper helper, DynamicListBeanNew.ListBean model) {
        fillPoster(helper, model);
        helper.setText(R.id.tv_status, "发起了活动");
        if (model.getImages() != null && model.getImages().size() > 0) {
            GlideUtil.loadImage(mContext, model.getImages().get(0), helper.getImageView(R.id.iv_events_img));
        } else {
            GlideUtil.loadDefaultImage(mContext, helper.getImageView(R.id.iv_events_img));
        }
        helper.setText(R.id.tv_events_title, model.getTitle());
        // Shows the begin and end dates as one range joined by "-".
        helper.setText(R.id.tv_events_time, DateUtils.getMonthAndDay(model.getBeginDate()) + "-" + DateUtils.getMonthAndDay(model.getEndDate()));
        helper.setText(R.id.tv_events_location, model.getLocation());

        TextView tvAttend = helper.getTextView(R.id.tv_events_attend);
        // Joined activities get the attended mark and a grey label with no background. Otherwise
        // the label is white on the gradient and slightly larger.
        if (model.isSelfJoined()) {
            helper.getView(R.id.iv_attended).setVisibility(View.VISIBLE);
            tvAttend.setText("已加入");
            tvAttend.setTextColor(mContext.getResources().getColor(com.jd.android.sdk.partnerlib.R.color.color_A3A9B1));
            // Resource 0 removes the background.
            tvAttend.setBackgroundResource(0);
            tvAttend.setTextSize(13);
        } else {
            helper.getView(R.id.iv_attended).setVisibility(View.GONE);
            tvAttend.setText("加入");
            tvAttend.setTextColor(Color.WHITE);
            tvAttend.setBackgroundResource(R.drawable.shape_gradient_5a5bf8);
            tvAttend.setTextSize(15);
        }
    }

    /**
     * Stops every pending like animation: a freshly loaded list starts with none.
     */
    public void cleanStatus() {
        // Every item's flag is cleared, and notifyDataSetChanged rebinds the rows so fillLike's
        // else branch cancels any visible animation.
        for (DynamicListBeanNew.ListBean bean : getData()) {
            bean.setShowLottie(false);
        }
        lottieRow = null;
        notifyDataSetChanged();
    }

    /**
     * Draws the row playing the like animation last, so the animation spills over its neighbours
     * rather than under them; the others keep their order.
     */
    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        // indexOfChild returns -1 when the row is no longer a child, and then the normal order is
        // kept.
        int top = lottieRow == null ? -1 : mRecyclerView.indexOfChild(lottieRow);
        if (top < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return top;
        }
        // The animating child moves to the last draw slot and those after it shift down one. With
        // 5 children and top 1, slots 0..4 draw children 0, 2, 3, 4, 1.
        return i < top ? i : i + 1;
    }
}
