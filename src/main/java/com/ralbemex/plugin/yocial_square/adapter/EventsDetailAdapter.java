/*
 * Binds an activity's detail page as a RecyclerView of three row kinds, chosen by each
 * DetailBean's item type: 0 is the header describing the activity, 1 is a single comment, and 2 is
 * the placeholder shown when there are no comments. getItemViewType turns the item type into a
 * layout id. setItemChildListener uses that same layout id to decide which child views report
 * clicks. fillData reads the item type again to pick the binding branch. The publisher id passed
 * to setActivityUserId is shared state that comment rows read while binding, so it must be set
 * before those rows are bound.
 */
package com.ralbemex.plugin.yocial_square.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jd.yocial.baselib.image.imageloader.JDImage;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.rv.adapter.ViewHolderHelper;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.bean.DetailBean;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.util.DateUtils;
import com.ralbemex.plugin.yocial_square.util.GlideUtil;
import com.ralbemex.plugin.yocial_square.util.TextSpannableUtils;

public class EventsDetailAdapter extends RecyclerViewAdapter<DetailBean> {
    /**
     * Publisher's user id, compared with each comment author's id to decide whether
     * tv_publisher_tag shows; while it is null or empty the tag is hidden on every comment.
     */
    private String userId;

    public EventsDetailAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public EventsDetailAdapter(RecyclerView recyclerView, int itemLayout) {
        super(recyclerView, itemLayout);
    }

    /**
     * The layout ids checked here must match those returned by getItemViewType, otherwise a row
     * gets no clickable children; a view type of 0 registers nothing.
     */
    @Override
    protected void setItemChildListener(ViewHolderHelper viewHolderHelper, int viewType) {
        if (viewType == R.layout.item_dynamic_comment_header) {
            viewHolderHelper.setItemChildClickListener(R.id.iv_events_bg);
            viewHolderHelper.setItemChildClickListener(R.id.rl_user_layout);
            viewHolderHelper.setItemChildClickListener(R.id.rl_location_layout);
            viewHolderHelper.setItemChildClickListener(R.id.rl_joined_layout);
        } else if (viewType == R.layout.item_dynamic_comment) {
            viewHolderHelper.setItemChildClickListener(R.id.iv_commenter_header);
        } else if (viewType == R.layout.item_detail_comment_empty) {
            viewHolderHelper.setItemChildClickListener(R.id.tv_comment_tag);
            viewHolderHelper.setItemChildClickListener(R.id.tv_comment_user_default_img);
        }
    }

    /**
     * Item types 0, 1 and 2 map to the header, comment and empty-comment layouts; any other item
     * type yields 0.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType() == 0 ? R.layout.item_dynamic_comment_header : getItem(position).getItemType() == 1 ? R.layout.item_dynamic_comment : getItem(position).getItemType() == 2 ? R.layout.item_detail_comment_empty : 0;
    }

    /**
     * Reads the item type from getItem(position) rather than from detailBean. A header item with
     * null header data is skipped, so its recycled view keeps whatever it showed before.
     */
    @Override
    protected void fillData(ViewHolderHelper helper, final int position, final DetailBean detailBean) {
        if (getItem(position).getItemType() == 0) {
            //头部
            if (detailBean.getHeaderData() != null) {
                setHeaderView(detailBean.getHeaderData(), helper);
            }
        } else if (getItem(position).getItemType() == 1) {
            //评论
            TextView tvPublisherTag = helper.getView(R.id.tv_publisher_tag);
            TextView tvCommenterTag = helper.getView(R.id.tv_commenter_tag);
            String url;
            // When the comment or its user is missing, the default avatar is still loaded into the
            // view, so a recycled row never keeps a previous commenter's picture.
            if (detailBean.getComments() != null && detailBean.getComments().getUser() != null) {
                url = detailBean.getComments().getUser().getYunSmaImageUrl();
                JDImage.displayCircleImage(mContext, url, helper.getImageView(R.id.iv_commenter_header), com.jd.android.sdk.partnerlib.R.drawable.baselib_image_default_avatar);
            } else {
                Glide.with(mContext).load(com.jd.android.sdk.partnerlib.R.drawable.baselib_image_default_avatar).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.circleCropTransform()).into(helper.getImageView(R.id.iv_commenter_header));
            }
            if (detailBean.getComments() != null) {
                String commentType = detailBean.getComments().getCommentType();

                DetailBean.CommentListBean.ListBean bean = detailBean.getComments();
                // A reply is shown as "回复" + reply nickname + ": " + content, with the nickname
                // coloured #7166F9. For example, reply nickname "A" and content "ok" give "回复A:
                // ok" with "A" highlighted. A missing reply user falls back to "未知".
                if ("reply".equals(commentType)) {
                    String commenterName = "未知";
                    if (detailBean.getComments().getReplyUser() != null) {
                        commenterName = detailBean.getComments().getReplyUser().getNickName();
                    }
                    TextSpannableUtils.setTextSpannable(helper.getTextView(R.id.tv_commenter_content), "回复" + commenterName + ": " + bean.getContent(), commenterName, "#7166F9");
                    helper.setText(R.id.tv_commenter_time, DateUtils.getTimeRange(detailBean.getComments().getCreatedTime()));
                } else {
                    helper.setText(R.id.tv_commenter_content, bean.getContent());
                    helper.setText(R.id.tv_commenter_time, DateUtils.getTimeRange(detailBean.getComments().getCreatedTime()));
                }

                // The publisher tag needs all three conditions: the comment has a user, userId is
                // non-empty, and the two ids are equal; otherwise it is set to GONE so recycled
                // rows are reset.
                if (bean.getUser() != null && !TextUtils.isEmpty(userId) && userId.equals(bean.getUser().getUserId())) {
                    tvPublisherTag.setVisibility(View.VISIBLE);
                } else {
                    tvPublisherTag.setVisibility(View.GONE);
                }

                // A comment without a user shows no name or school.
                helper.setText(R.id.tv_commenter_name, bean.getUser() != null ? bean.getUser().getNickName() : "");
                helper.setText(R.id.tv_commenter_university_name, bean.getUser() != null ? bean.getUser().getSchoolName() : "");
                // the first three comments get special tags, the rest show their floor number
                switch (position + "") {
                    case "1":
                        setCommentTagView(tvCommenterTag, "沙发", R.drawable.icon_square_comment_first_tag);
                        break;
                    case "2":
                        setCommentTagView(tvCommenterTag, "板凳", R.drawable.icon_square_comment_second_tag);
                        break;
                    case "3":
                        setCommentTagView(tvCommenterTag, "地板", R.drawable.icon_square_comment_three_tag);
                        break;
                    default:
                        helper.setText(R.id.tv_commenter_tag, position + "F");
                        tvCommenterTag.setCompoundDrawables(null, null, null, null);
                        tvCommenterTag.setTextColor(mContext.getResources().getColor(com.jd.android.sdk.partnerlib.R.color.color_A3A9B1));
                        tvCommenterTag.setBackgroundResource(0);
                        break;
                }

            }
        } else if (getItem(position).getItemType() == 2) {
            //空评论
            Glide.with(mContext).load(detailBean.getUserImgUrl()).error(com.jd.android.sdk.partnerlib.R.drawable.baselib_image_default_avatar).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.circleCropTransform()).into(helper.getImageView(R.id.tv_comment_user_default_img));
        }
    }

    /**
     * Fills the header row. The first image becomes the banner and the image count is shown. With
     * no images a default banner loads instead, and tv_img_count is not touched.
     */
    private void setHeaderView(final DynamicListBeanNew.ListBean listBean, ViewHolderHelper helper) {
        final ImageView ivUserImg = helper.getView(R.id.iv_user_img);
        ImageView ivEventsBg = helper.getView(R.id.iv_events_bg);
        final RelativeLayout rlUserLayout = helper.getView(R.id.rl_user_layout);
        if (listBean != null) {
            if (listBean.getImages() != null && listBean.getImages().size() > 0) {
                GlideUtil.loadImage(mContext, listBean.getImages().get(0), ivEventsBg);
                helper.setText(R.id.tv_img_count, "" + listBean.getImages().size());
            } else {
                GlideUtil.loadDefaultImage(mContext, ivEventsBg);
            }


            helper.setText(R.id.tv_events_title, listBean.getTitle());
            helper.setText(R.id.tv_people_count, listBean.getJoinCount() + "人正在参与");

            if (listBean.getPoster() != null) {
                helper.setText(R.id.tv_username, listBean.getPoster().getNickName());
                helper.setText(R.id.tv_university_name, listBean.getPoster().getSchoolName());
                GlideUtil.loadCircleImage(mContext, listBean.getPoster().getYunSmaImageUrl(), ivUserImg);
                // Tapping the poster area opens the person route, with the poster's userId
                // appended as the "userId" query parameter through Uri.Builder. This listener is
                // only attached when a poster exists.
                rlUserLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String url = "yocial://person/?";
                        Uri uri = Uri.parse(url);
                        RouterManger.route(uri.buildUpon().appendQueryParameter("userId", listBean.getPoster().getUserId()).build().toString(), mContext);

                    }
                });
            } else {
                GlideUtil.loadDefaultHeaderImage(mContext, ivUserImg);
            }
            helper.setText(R.id.tv_activity_create_time, DateUtils.getTimeRange(listBean.getCreatedTime()) + "发布");
            String format = "yyyy-MM-dd HH:mm:ss";
            String formatNew = "yyyy-MM-dd HH:mm";
            // Begin and end dates are parsed with a seconds-precision pattern and re-printed
            // without seconds, joined by " - ". If either date is empty, tv_events_time is left
            // unchanged.
            if (!TextUtils.isEmpty(listBean.getBeginDate()) && !TextUtils.isEmpty(listBean.getEndDate())) {
                long timeBegin = DateUtils.date2TimeStamp(listBean.getBeginDate(), format);
                long timeEnd = DateUtils.date2TimeStamp(listBean.getEndDate(), format);
                helper.setText(R.id.tv_events_time, DateUtils.timeStamp2Date(timeBegin, formatNew) + " - " + DateUtils.timeStamp2Date(timeEnd, formatNew));
            }
            helper.setText(R.id.tv_events_location, listBean.getLocation());
            // The join count is followed by "人/不限"; this text sits beside tv_people_count, which
            // shows the same count with "人正在参与".
            helper.setText(R.id.tv_events_people_count, listBean.getJoinCount() + "人/不限");
            helper.setText(R.id.tv_events_content, listBean.getContent());
        }
    }


    /**
     * Gives a top-three comment tag its label, a left icon, a gradient background and white text.
     * setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
     * minimum size first.
     */
    private void setCommentTagView(TextView tvCommenterTag, String tagName, int imgResourceId) {
        Resources res = mContext.getResources();
        tvCommenterTag.setText(tagName);
        Drawable dra = res.getDrawable(imgResourceId);
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        tvCommenterTag.setCompoundDrawables(dra, null, null, null);
        tvCommenterTag.setBackgroundResource(R.drawable.shape_gradient_817bff);
        tvCommenterTag.setTextColor(Color.WHITE);
    }

    /**
     * Takes effect only for comment rows bound afterwards; rows already on screen keep their tag
     * state until they are rebound.
     */
    public void setActivityUserId(String userId) {
        this.userId = userId;
    }

}
