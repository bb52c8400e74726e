/*
 * Binds a RecyclerView list of activity entries, one DynamicListBeanNew.ListBean per row, all
 * using the single layout item_event_view. Each row shows an avatar, the poster's name and status,
 * a banner, the title, the date range, the location, and a join button whose look depends on
 * isSelfJoined. The avatar, the row container and the join button are registered as clickable
 * children through setItemChildListener.
 */
package com.ralbemex.plugin.yocial_square.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.rv.adapter.ViewHolderHelper;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.util.DateUtils;

import transferee.transfer.TransferConfig;

public class EventsListAdapter extends RecyclerViewAdapter<DynamicListBeanNew.ListBean> {
    private TransferConfig config;

    public EventsListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected void setItemChildListener(ViewHolderHelper viewHolderHelper, int viewType) {
        // Both branches register the same three ids, so every view type gets the avatar, row
        // container and join button as clickable children.
        if (viewType == R.layout.item_event_view) {
            viewHolderHelper.setItemChildClickListener(R.id.iv_header);
            viewHolderHelper.setItemChildClickListener(R.id.ll_events_layout);
            viewHolderHelper.setItemChildClickListener(R.id.tv_events_attend);
        } else {
            viewHolderHelper.setItemChildClickListener(R.id.iv_header);
            viewHolderHelper.setItemChildClickListener(R.id.ll_events_layout);
            viewHolderHelper.setItemChildClickListener(R.id.tv_events_attend);

        }
    }

    /**
     * The returned layout id is also the viewType that setItemChildListener receives.
     */
    @Override
    public int getItemViewType(int position) {
        //暂时只有活动列表 一种类型
        return R.layout.item_event_view;
    }

    @Override
    protected void fillData(ViewHolderHelper helper, final int position, final DynamicListBeanNew.ListBean listBean) {
        // Only the row at position 0 gets new layout params: full width, wrap-content height and a
        // zero top margin. Other rows keep the params inflated from the layout.
        if (position == 0) {
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            lp.topMargin = 0;
            helper.getConvertView().setLayoutParams(lp);
        }

        final ImageView ivAttended = helper.getView(R.id.iv_attended);
        final TextView tvEventsAttended = helper.getView(R.id.tv_events_attend);
        if (listBean != null) {
            if (listBean.getImages() != null && listBean.getImages().size() > 0) {
                listBean.getImages();
            }
            String url = "https://cdn.pixabay.com/photo/2012/11/26/13/58/cat-67345__480.jpg";
            // The avatar loads the fixed url above with a circle crop. When the entry has images,
            // the banner loads the same url; otherwise it shows icon_pic_loading_tag, which is
            // also the banner's error image.
            Glide.with(mContext).load(url)
                    .apply(RequestOptions.centerCropTransform())
                    .apply(RequestOptions.circleCropTransform())
                    .into(((ImageView) helper.getView(R.id.iv_header)));
            // The name and the "发起了活动" status are only shown when a poster exists.
            if (listBean.getPoster() != null) {
                helper.setText(R.id.tv_username, listBean.getPoster().getNickName());
                helper.setText(R.id.tv_status, "发起了活动");
            } else {
                helper.setText(R.id.tv_username, "");
                helper.setText(R.id.tv_status, "");
            }
            if (listBean.getImages() != null && listBean.getImages().size() > 0) {
                Glide.with(mContext).load(url).error(R.drawable.icon_pic_loading_tag).apply(RequestOptions.centerCropTransform()).into(((ImageView) helper.getView(R.id.iv_events_img)));
            } else {
                Glide.with(mContext).load(R.drawable.icon_pic_loading_tag).error(R.drawable.icon_pic_loading_tag).apply(RequestOptions.centerCropTransform()).into(((ImageView) helper.getView(R.id.iv_events_img)));
            }
            helper.setText(R.id.tv_events_title, listBean.getTitle());
            // Begin and end dates each go through DateUtils.getMonthAndDay and are joined with
            // "-".
            helper.setText(R.id.tv_events_time, DateUtils.getMonthAndDay(listBean.getBeginDate()) + "-" + DateUtils.getMonthAndDay(listBean.getEndDate()));
            helper.setText(R.id.tv_events_location, listBean.getLocation());

            // Both branches set the icon visibility, text, colour, background and size, so a
            // recycled row never shows the other state's styling. The joined state shows grey
            // "已加入" at 13sp with no background. The open state shows white "加入" at 15sp on a
            // gradient.
            if (listBean.isSelfJoined()) {
                ivAttended.setVisibility(View.VISIBLE);
                tvEventsAttended.setText("已加入");
                tvEventsAttended.setTextColor(mContext.getResources().getColor(com.jd.android.sdk.partnerlib.R.color.color_A3A9B1));
                tvEventsAttended.setBackgroundResource(0);
                tvEventsAttended.setTextSize(13);
            } else {
                ivAttended.setVisibility(View.GONE);
                tvEventsAttended.setText("加入");
                tvEventsAttended.setTextColor(Color.WHITE);
                tvEventsAttended.setBackgroundResource(R.drawable.shape_gradient_5a5bf8);
                tvEventsAttended.setTextSize(15);
            }

        }
    }

}
