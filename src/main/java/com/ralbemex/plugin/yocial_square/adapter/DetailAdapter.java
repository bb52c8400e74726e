/*
 * Binds DetailBean rows of a detail screen, using each row's item type to pick one of three
 * layouts: type 0 for the post, type 1 for a comment and type 2 for the empty-comment row. The
 * layout id doubles as the view type, so setItemChildListener and fillData branch on it to
 * register child clicks and fill views. Post rows show images through AssembleImageLayout with the
 * options and Transferee given to the constructor. Comment rows get tags chosen by adapter
 * position, and setMomentUserId decides which commenters get the publisher tag.
 */
package com.ralbemex.plugin.yocial_square.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.rv.adapter.ViewHolderHelper;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.assembleimageview.AssembleImageLayout;
import com.ralbemex.plugin.yocial_square.bean.DetailBean;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.util.DateUtils;
import com.ralbemex.plugin.yocial_square.util.GlideUtil;
import com.ralbemex.plugin.yocial_square.util.TextSpannableUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import transferee.transfer.Transferee;

public class DetailAdapter extends RecyclerViewAdapter<DetailBean> {

    private DisplayImageOptions options;
    private Transferee transfereeLoader;

    /**
     * Stores the image options and Transferee that post rows pass to AssembleImageLayout.bindData.
     */
    public DetailAdapter(RecyclerView recyclerView, DisplayImageOptions options,Transferee transfereeLoader) {
        super(recyclerView);
        this.options = options;
        this.transfereeLoader = transfereeLoader;
    }

    /**
     * Leaves options and transfereeLoader null, so post rows pass null to bindData.
     */
    public DetailAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(ViewHolderHelper helper, int viewType) {
        // Registers click handling on these child ids per layout; other views in the row get no
        // child click.
        if (viewType == R.layout.item_dynamic_detail) {//具体数据
            helper.setItemChildClickListener(R.id.iv_publisher_header);
            helper.setItemChildClickListener(R.id.btn_publisher_focus);
            helper.setItemChildClickListener(R.id.tv_item_location);
        } else if (viewType == R.layout.item_dynamic_comment) {//评论信息
            helper.setItemChildClickListener(R.id.iv_commenter_header);
        } else if (viewType == R.layout.item_detail_comment_empty) {
            helper.setItemChildClickListener(R.id.tv_comment_tag);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id is returned as the view type; an item type other than 0, 1 or 2 yields 0.
        return getItem(position).getItemType() == 0 ? R.layout.item_dynamic_detail :
                getItem(position).getItemType() == 1 ? R.layout.item_dynamic_comment :
                        getItem(position).getItemType() == 2 ? R.layout.item_detail_comment_empty : 0;
    }

    @Override
    protected void fillData(ViewHolderHelper helper, int position, DetailBean detailBean) {
        if (getItem(position).getItemType() == 0) {
            AssembleImageLayout assembleImageLayout = helper.getView(R.id.item_assemble_image);
            final Button btnPublisherFocus = helper.getView(R.id.btn_publisher_focus);
            final TextView tvItemLocation = helper.getView(R.id.tv_item_location);
            // The image grid is shown only when header data has a non-empty image list; otherwise
            // it is hidden so a recycled row does not keep old images.
            if (detailBean.getHeaderData() != null && detailBean.getHeaderData().getImages() != null && detailBean.getHeaderData().getImages().size() > 0) {
                assembleImageLayout.setVisibility(View.VISIBLE);
                assembleImageLayout.bindData(detailBean.getHeaderData().getImages(),options,transfereeLoader);
            } else {
                assembleImageLayout.setVisibility(View.GONE);
            }

            if (detailBean.getHeaderData() != null) {
                //动态-时间
                helper.setText(R.id.tv_publisher_time, DateUtils.getTimeRange(detailBean.getHeaderData().getCreatedTime() + ""));
                //地点
                if (!TextUtils.isEmpty(detailBean.getHeaderData().getLocation()) && !"null".equals(detailBean.getHeaderData().getLocation())) {
                    // Reached when the location is non-empty and is not the literal text "null";
                    // otherwise the label is hidden.
                    tvItemLocation.setVisibility(View.VISIBLE);
                    tvItemLocation.setText(detailBean.getHeaderData().getLocation());
                } else {
                    tvItemLocation.setVisibility(View.GONE);
                }
                if (detailBean.getHeaderData().getPoster() != null) {
                    DynamicListBeanNew.ListBean.PosterBean poster = detailBean.getHeaderData().getPoster();
                    //昵称
                    helper.setText(R.id.tv_publisher_name, poster.getNickName());
                    //学校
                    helper.setText(R.id.tv_publisher_university_name, poster.getSchoolName());
                    helper.setText(R.id.tv_content, detailBean.getHeaderData().getContent());
                    // The avatar is loaded from getYunSmaImageUrl as a circle image.
                    String yunSmaImageUrl = detailBean.getHeaderData().getPoster().getYunSmaImageUrl();
                    //头像
                    GlideUtil.loadCircleImage(mContext, yunSmaImageUrl, helper.getView(R.id.iv_publisher_header));
                } else {
                    // Without a poster the avatar falls back to the default image.
                    GlideUtil.loadDefaultHeaderImage(mContext,helper.getView(R.id.iv_publisher_header));
                }

                // The focus button is hidden for the user's own post. Otherwise a followed poster
                // gets the chat label with #7166f9 text and a stroke shape, and any other poster
                // gets the follow label in white on a gradient.
                boolean isSelfPublish = detailBean.getHeaderData().isSelfPublish();
                boolean isFocusedFriend = detailBean.getHeaderData().isFocusedFriend();
                if (isSelfPublish) {//自己：隐藏
                    btnPublisherFocus.setVisibility(View.GONE);
                } else {//已关注：聊天，未关注：关注
                    btnPublisherFocus.setVisibility(View.VISIBLE);
                    btnPublisherFocus.setText(isFocusedFriend ? "聊天" : "关注");
                    btnPublisherFocus.setTextColor(isFocusedFriend ?
                            Color.parseColor("#7166f9") : Color.WHITE);
                    btnPublisherFocus.setBackgroundResource(isFocusedFriend ?
                            R.drawable.shape_stroke_7166f9 : R.drawable.shape_gradient_5a5bf8);
                }
            }
        } else if (getItem(position).getItemType() == 1) {
            final TextView tvCommenterTag = helper.getView(R.id.tv_commenter_tag);//评论标签
            TextView tvPublisherTag = helper.getView(R.id.tv_publisher_tag);//博主标签

            // Commenter avatar, name and school are set only when the comment has a user;
            // otherwise just the default avatar is loaded.
            if (detailBean.getComments() != null && detailBean.getComments().getUser() != null) {//评论者信息
                String yunSmaImageUrl = detailBean.getComments().getUser().getYunSmaImageUrl();
                GlideUtil.loadCircleImage(mContext, yunSmaImageUrl, helper.getView(R.id.iv_commenter_header));
                helper.setText(R.id.tv_commenter_name, detailBean.getComments().getUser().getNickName());//昵称
                helper.setText(R.id.tv_commenter_university_name, detailBean.getComments().getUser().getSchoolName());//学校名称
            } else {
                GlideUtil.loadDefaultHeaderImage(mContext,helper.getView(R.id.iv_commenter_header));
            }
            if (detailBean.getComments() != null) {
                String commentType = detailBean.getComments().getCommentType();
                DetailBean.CommentListBean.ListBean bean = detailBean.getComments();
                // A reply is shown as 回复 plus the replied user's nickname, ": " and the content,
                // with the nickname and #7166F9 passed to TextSpannableUtils. The nickname is 未知
                // when there is no reply user; for example, nickname A and content hi give "回复A:
                // hi".
                if ("reply".equals(commentType)) {//回复评论
                    String nickName = "未知";
                    if (detailBean.getComments().getReplyUser() != null) {
                        nickName = detailBean.getComments().getReplyUser().getNickName();
                    }
                    String content = "回复" + nickName + ": " + bean.getContent();
                    TextSpannableUtils.setTextSpannable(
                            helper.getTextView(R.id.tv_commenter_content),//内容
                            content, nickName, "#7166F9");
                    //时间
                    helper.setText(R.id.tv_commenter_time, DateUtils.getTimeRange(detailBean.getComments().getCreatedTime() + ""));
                } else {//发布评论
                    //评论内容
                    helper.setText(R.id.tv_commenter_content, bean.getContent());
                    //时间
                    helper.setText(R.id.tv_commenter_time, DateUtils.getTimeRange(bean.getCreatedTime() + ""));
                }


                // The publisher tag shows only when setMomentUserId was given a non-empty id equal
                // to this commenter's user id.
                if (bean.getUser() != null && !TextUtils.isEmpty(userId) && userId.equals(bean.getUser().getUserId())) {
                    tvPublisherTag.setVisibility(View.VISIBLE);
                } else {
                    tvPublisherTag.setVisibility(View.GONE);
                }
                // The switch compares the adapter position as a string: positions 1 to 3 get an
                // icon tag on a gradient background, and any other position shows the number plus
                // F, so position 7 shows 7F.
                switch (position + "") {
                    case "1"://沙发
                        setCommentTagView(tvCommenterTag, "沙发", R.drawable.icon_square_comment_first_tag);
                        break;
                    case "2"://板凳
                        setCommentTagView(tvCommenterTag, "板凳", R.drawable.icon_square_comment_second_tag);
                        break;
                    case "3"://地板
                        setCommentTagView(tvCommenterTag, "地板", R.drawable.icon_square_comment_three_tag);
                        break;
                    default://楼
                        // This branch resets the drawable, text color and background, since a
                        // recycled view may still carry the styling of positions 1 to 3.
                        helper.setText(R.id.tv_commenter_tag, position + "F");
                        tvCommenterTag.setCompoundDrawables(null, null, null, null);
                        tvCommenterTag.setTextColor(mContext.getResources().getColor(com.jd.android.sdk.partnerlib.R.color.color_A3A9B1));
                        tvCommenterTag.setBackgroundResource(0);
                        break;
                }
            }
        } else if (getItem(position).getItemType() == 2) {
            // The empty-comment row only loads getUserImgUrl as a circle image.
            GlideUtil.loadCircleImage(mContext, detailBean.getUserImgUrl(), helper.getView(R.id.tv_comment_user_default_img));
        }
    }

    private void setCommentTagView(TextView tvCommenterTag, String tag, int drawable) {
        Resources res = mContext.getResources();
        tvCommenterTag.setText(tag);
        // setBounds is needed because setCompoundDrawables, unlike its intrinsic-bounds variant,
        // draws a drawable only at the bounds it already has.
        Drawable dra = res.getDrawable(drawable);
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        tvCommenterTag.setCompoundDrawables(dra, null, null, null);
        tvCommenterTag.setBackgroundResource(R.drawable.shape_gradient_817bff);
        tvCommenterTag.setTextColor(Color.WHITE);
    }
    //动态发布者的用户ID
    private String userId;
    /**
     * Stores the id compared with each commenter's user id; until it is set, every publisher tag
     * stays hidden.
     */
    public void setMomentUserId(String momentUserId){
        this.userId = momentUserId;
    }
}
