/*
 * Shows a paged, pull-to-refresh list of the newest events and lets the user open an event, view
 * its poster's page or join it. initView builds the adapter, whose rows are drawn by
 * loadEventsView and switchEventsHeaderView. bindData shows the loading state, observes the view
 * model's list LiveData and asks for the first page; every emission goes to updateList, which
 * picks the placeholder view and advances the page counter. The join flow observes a LiveData
 * keyed by the event id, then patches the tapped row in place rather than reloading. Page-view
 * analytics go out from onResume and setUserVisibleHint.
 */
package com.ralbemex.plugin.yocial_square.ui.fragment;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jd.yocial.baselib.base.bean.ListPage;
import com.jd.yocial.baselib.base.fragment.ProjectFragment;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.rv.adapter.OnItemChildClickListener;
import com.jd.yocial.baselib.rv.adapter.OnListItemClickListener;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.rv.adapter.ViewHolderHelper;
import com.jd.yocial.baselib.support.UserHelper;
import com.jd.yocial.baselib.util.CollectionUtils;
import com.jd.yocial.baselib.util.DisPlayUtil;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.util.ToastUtil;
import com.jd.yocial.baselib.widget.view.Dialog;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import transferee.transfer.Transferee;
import com.ralbemex.plugin.yocial_square.OptimizedLinearLayoutManager;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.ui.activity.EventsDetailActivity;
import com.ralbemex.plugin.yocial_square.util.DateUtils;
import com.ralbemex.plugin.yocial_square.util.GlideUtil;
import com.ralbemex.plugin.yocial_square.view.OverlayLayout;
import com.ralbemex.plugin.yocial_square.viewModel.EventsViewModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe       活动列表最新
 */

public class LatestEventsListFragment<T extends EventsViewModel> extends ProjectFragment<EventsViewModel> implements OnItemChildClickListener, OnListItemClickListener, OnRefreshLoadMoreListener {
    /**
     * List wrapper with built-in refresh and load-more; its inner RecyclerView backs the adapter,
     * and the wrapper itself is handed to the view model on every request.
     */
    MutiRefreshRecyclerView rvList;
    RecyclerViewAdapter<DynamicListBeanNew.ListBean> recyclerViewAdapter;
    private UserInfoBean userInfoBean;
    private DisplayImageOptions options;
    private Transferee transfereeLoader;

    @Override
    protected void initView() {
        rvList = mRootView.findViewById(R.id.rv_event_list);
        rvList.setEnableLoadMore(true);
        // Rows with a null model are left unfilled. The three ids registered below are the only
        // child views whose taps reach onItemChildClick; taps elsewhere on the row reach
        // onListItemClick.
        recyclerViewAdapter = new RecyclerViewAdapter<DynamicListBeanNew.ListBean>(rvList.getRecyclerView(), R.layout.item_event_view) {
            @Override
            protected void fillData(ViewHolderHelper helper, int position, DynamicListBeanNew.ListBean model) {
                if (model != null) {
                    //组件填充数据
                    loadEventsView(model, helper);
                }
            }

            @Override
            public void setItemChildListener(ViewHolderHelper helper, int viewType) {
                helper.setItemChildClickListener(R.id.iv_header);
                helper.setItemChildClickListener(R.id.ll_events_layout);
                helper.setItemChildClickListener(R.id.tv_events_attend);
            }
        };
        rvList.setLayoutManager(new OptimizedLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        rvList.setAdapter(recyclerViewAdapter);
    }

    /**
     * Binds one row. Rows are recycled, so every branch sets the visibility of both header layouts
     * and every property of the join button, or values from a previous event would remain. The
     * header choice depends on the avatar list: null or empty gives the LATEST layout with the
     * poster, and one or more avatars gives the HOT layout with avatar images.
     */
    private void loadEventsView(DynamicListBeanNew.ListBean dataBean, ViewHolderHelper helper) {
        ImageView ivAttended = helper.getView(R.id.iv_attended);// 已加入
        TextView tvEventsAttended = helper.getView(R.id.tv_events_attend);//加入
        LinearLayout llHeaderLayoutLatest = helper.getView(R.id.ll_header_layout_latest);
        RelativeLayout rlHeaderLayoutHot = helper.getView(R.id.rl_header_layout_hot);
        if (dataBean.getJoinerAvatars() != null) {
            // The checks for at least one and for exactly zero cover every size, so exactly one
            // branch runs whenever the list is non-null.
            if (dataBean.getJoinerAvatars().size() >= 1) {
                //最热显示头像布局
                llHeaderLayoutLatest.setVisibility(View.GONE);
                rlHeaderLayoutHot.setVisibility(View.VISIBLE);
                switchEventsHeaderView(dataBean, helper, "HOT");
            } else if (dataBean.getJoinerAvatars().size() == 0) {
                //最新显示用户名称和头像布局
                llHeaderLayoutLatest.setVisibility(View.VISIBLE);
                rlHeaderLayoutHot.setVisibility(View.GONE);
                switchEventsHeaderView(dataBean, helper, "LATEST");
            }
        } else {
            //最新显示用户名称和头像布局
            llHeaderLayoutLatest.setVisibility(View.VISIBLE);
            rlHeaderLayoutHot.setVisibility(View.GONE);
            switchEventsHeaderView(dataBean, helper, "LATEST");
        }

        //活动图片，没有图片时显示默认图
        if (dataBean.getImages() != null && dataBean.getImages().size() > 0) {
            // Only the first image of the event is shown; a null or empty image list falls back to
            // the default picture.
            GlideUtil.loadImage(mContext, dataBean.getImages().get(0), helper.getView(R.id.iv_events_img));
        } else {
            GlideUtil.loadDefaultImage(mContext, helper.getView(R.id.iv_events_img));
        }
        //活动title
        helper.setText(R.id.tv_events_title, dataBean.getTitle());
        //活动时间
        //年份都是今年 1)同一天时展示 月日+时间段 2)不同天时展示 x月x日-x月x日
        //年份不是今年 展示 x年x月x日-x年x月x日
        if (DateUtils.getYear(dataBean.getBeginDate()) == DateUtils.getYear() && DateUtils.getYear(dataBean.getEndDate()) == DateUtils.getYear()) {
            if (DateUtils.getFormatDate(dataBean.getBeginDate(), "yyyy-MM-dd").equals(DateUtils.getFormatDate(dataBean.getEndDate(), "yyyy-MM-dd"))) {
                //1.年份月份和日相同
                helper.setText(R.id.tv_events_time, DateUtils.getMonthAndDay(dataBean.getBeginDate()) + " " + DateUtils.getHourAndMinute(dataBean.getBeginDate()) + "-" + DateUtils.getHourAndMinute(dataBean.getEndDate()));
            } else {
                //2.月份和日不同
                helper.setText(R.id.tv_events_time, DateUtils.getMonthAndDay(dataBean.getBeginDate()) + "-" + DateUtils.getMonthAndDay(dataBean.getEndDate()));
            }
        } else {
            //3.年份不是今年
            helper.setText(R.id.tv_events_time, DateUtils.getFormatDate(dataBean.getBeginDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日") + "-" + DateUtils.getFormatDate(dataBean.getEndDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
        }
        //活动地点
        helper.setText(R.id.tv_events_location, dataBean.getLocation());
        // Joined rows show the joined icon and grey plain text; others show white text on the
        // gradient button, at a larger size.
        if (dataBean.isSelfJoined()) {
            //已加入
            ivAttended.setVisibility(View.VISIBLE);
            tvEventsAttended.setText("已加入");
            tvEventsAttended.setTextColor(mContext.getResources().getColor(com.jd.android.sdk.partnerlib.R.color.color_A3A9B1));
            // Resource id 0 removes the background left by the unjoined style.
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

    /**
     * Only "HOT" and "LATEST" are handled; any other string leaves the header untouched. "HOT" is
     * passed only when the avatar list is non-null, so it is not null-checked here.
     */
    private void switchEventsHeaderView(DynamicListBeanNew.ListBean dataBean, ViewHolderHelper helper, String eventType) {
        switch (eventType) {
            case "HOT":
                OverlayLayout joinedUserGroup = helper.getView(R.id.ol_joined_user_group);
                int imgCounts;
                //先清空
                joinedUserGroup.removeAllViews();
                //最多显示4个头像
                if (dataBean.getJoinerAvatars().size() >= 4) {
                    imgCounts = 4;
                } else {
                    imgCounts = dataBean.getJoinerAvatars().size();
                }
                for (int i = 0; i < imgCounts; i++) {
                    ImageView ivHeader = new ImageView(mContext);
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each avatar is a fixed 34dp square, converted to pixels for the current
                    // screen density.
                    lp.width = DisPlayUtil.dp2px(mContext, 34);
                    lp.height = DisPlayUtil.dp2px(mContext, 34);
                    ivHeader.setLayoutParams(lp);
                    GlideUtil.loadCircleImage(mContext, dataBean.getJoinerAvatars().get(i), ivHeader);
                    joinedUserGroup.addView(ivHeader);
                }
                break;
            case "LATEST":
                // Without a poster, the name and status are cleared and the avatar is the default
                // header image.
                if (dataBean.getPoster() != null) {
                    //用户名称
                    helper.setText(R.id.tv_username, dataBean.getPoster().getNickName());
                    //用户动态
                    helper.setText(R.id.tv_status, "发起了活动");
                    GlideUtil.loadCircleImage(mContext, dataBean.getPoster().getYunSmaImageUrl(), helper.getView(R.id.iv_header));
                } else {
                    helper.setText(R.id.tv_username, "");
                    helper.setText(R.id.tv_status, "");
                    //设置头像默认
                    GlideUtil.loadDefaultHeaderImage(mContext, helper.getView(R.id.iv_header));
                }
                break;
        }
    }


    @Override
    protected void initListener() {
        // This fragment serves as the listener for refresh and load-more, whole-row clicks and
        // child-view clicks.
        rvList.setOnRefreshAndLoadMoreListener(this);
        recyclerViewAdapter.setOnListItemClickListener(this);
        recyclerViewAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected int getPlaceholderViewId() {
        // The list's own id is given to the base class as the placeholder view id.
        return R.id.rv_event_list;
    }

    @Override
    protected void initData() {
        // Read once here; the join callback later uses it for the current user's avatar URL.
        userInfoBean = UserInfoBean.getInstance().getInfo();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_event_list;
    }

    @Override
    protected void bindData() {
        // Shows the loading state before the observer is attached and the first request is sent.
        viewModel.pageLoading();
        // Observing with the fragment as lifecycle owner ties the subscription to the fragment's
        // lifecycle.
        viewModel.<DynamicListBeanNew.ListBean>getListLiveData(DynamicListBeanNew.ListBean.class).observe(this, new Observer<ListPage<DynamicListBeanNew.ListBean>>() {
            @Override
            public void onChanged(@Nullable ListPage<DynamicListBeanNew.ListBean> BeanList) {
                updateList(BeanList);
            }
        });
        // The first page is requested here, so the list fills without a pull-to-refresh.
        requestData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Position of the row last opened by a whole-card click.
     */
    private int currentPosition;

    /**
     * 打开活动详情/查看发起人主页/加入活动
     */
    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
        // The adapter position indexes the adapter's data list directly.
        DynamicListBeanNew.ListBean dataBean = recyclerViewAdapter.getData().get(position);
        if (view.getId() == R.id.ll_events_layout) {
            Bundle bundle = new Bundle();
            // Same keys and values as onListItemClick, so the detail screen gets the same input
            // whichever part of the card was tapped.
            bundle.putParcelable("item_detail_bean", dataBean);
            bundle.putInt("routerType", 1);
            Intent intent = new Intent(getActivity(), EventsDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (view.getId() == R.id.iv_header) {
            // Routing needs a poster with a non-empty user id; otherwise only a failure toast is
            // shown.
            if (dataBean.getPoster() != null && !TextUtils.isEmpty(dataBean.getPoster().getUserId())) {
                Uri uri = Uri.parse("yocial://person/?");
                RouterManger.route(uri.buildUpon()
                        .appendQueryParameter("userId", dataBean.getPoster().getUserId())
                        .build().toString(), getActivity());

            } else {
                Toasts.fail("用户ID为空~");
            }
        } else if (view.getId() == R.id.tv_events_attend) {
            // Taps on an event already joined do nothing.
            if (!dataBean.isSelfJoined()) {//点击加入
                requestJoinEvents(dataBean.getActivityId(), position, dataBean);
            }

        }
    }

    /**
     * Last card opened by a whole-row click; the methods below also use local variables with this
     * name, which hide this field.
     */
    private DynamicListBeanNew.ListBean dataBean;

    @Override
    public void onListItemClick(ViewGroup viewGroup, View view, int position) {
        currentPosition = position;
        dataBean = recyclerViewAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item_detail_bean", dataBean);
        bundle.putInt("routerType", 1);
        Intent intent = new Intent(getActivity(), EventsDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

        // The event id is sent as a JSON object with the single key activity_id.
        Map<String, Object> map = new HashMap<>();
        map.put("activity_id", dataBean.getActivityId());
        JDMaUtils.sendClickData(mContext, "plaza_1564972378829|3", "activity_listing", "点击活动卡片", JSON.toJSONString(map));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more does not touch the page counter; it depends on updateList having advanced it
        // after the previous non-empty page.
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The counter is reset before the request, so the next page asked for is the first one.
        viewModel.resetPage();
        requestData();
    }

    /**
     * Handles one emitted page. Null means the request failed: a toast if rows are already shown,
     * otherwise the full error view. The page counter advances only when the page had items, so
     * after an empty page the next load-more asks for the same page again. Example: a first page
     * of ten items shows the success view and advances the counter, so the next load-more fetches
     * the following page.
     */
    protected void updateList(ListPage<DynamicListBeanNew.ListBean> BeanList) {
        if (BeanList == null) {
            if (recyclerViewAdapter.getItemCount() > 0) {
                Toasts.fail("数据加载失败");
            } else {
                showErrorView();
            }
        } else {
            // Checked before addPage, so it describes the page just received. Later pages never
            // change the placeholder.
            if (viewModel.isFirstPage()) {
                if (CollectionUtils.isEmpty(BeanList.getList())) {
                    showEmptyView();
                } else {
                    showSuccessView();
                }
            }
            if (!CollectionUtils.isEmpty(BeanList.getList())) {
                viewModel.addPage();
            }
        }
    }


    @Override
    protected void showEmptyView() {
        super.showEmptyView(com.jd.android.sdk.partnerlib.R.mipmap.baselib_empty_no_follow_data, "还没有活动呦~", "");
    }

    protected void requestData() {
        // The list wrapper is passed along with the request for the view model to use.
        viewModel.getEventLatestListResult(rvList);
    }


    /**
     * Removing earlier observers first keeps repeated joins on the same event from stacking
     * observers on the same keyed LiveData, each of which would run this callback. The observer is
     * attached before the request is sent.
     */
    private void requestJoinEvents(String resouceId, int position, DynamicListBeanNew.ListBean dataBean) {
        // 监听加入活动结果
        viewModel.getLiveDataByKey(resouceId).removeObservers(this);
        viewModel.getLiveDataByKey(resouceId).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                hideLoadingDialog();
                // A non-null result counts as success. The row is patched locally: the joined flag
                // is set and the user's avatar is appended. Example: a row with no avatars drew
                // the LATEST header; after joining it has one avatar and redraws with the HOT
                // header.
                if (result != null) {
                    Toasts.success("成功");
                    dataBean.setSelfJoined(true);
                    List<String> avatars;
                    // An existing avatar list is appended to in place; a new list is created only
                    // when it was null.
                    if (dataBean.getJoinerAvatars() != null) {
                        avatars = dataBean.getJoinerAvatars();
                    } else {
                        avatars = new ArrayList<>();
                    }
                    String userSmaImageUrl = userInfoBean.getYunSmaImageUrl();
                    avatars.add(userSmaImageUrl);
                    dataBean.setJoinerAvatars(avatars);
                    // Replacing the item and notifying only this position redraws just the joined
                    // row.
                    recyclerViewAdapter.setItem(position, dataBean);
                    recyclerViewAdapter.notifyItemChanged(position);//只去更新自己的状态
                    UserHelper.completeUserPointsTask(3, 13, 13);
                    new Dialog.Builder(getActivity())
                            .setIcon(Dialog.ICON_GOOD)
                            .setContent("加入成功")
                            .setContent("加入活动成功，要记得准时参加哟~")
                            .setPositiveBtn("我知道了", new Dialog.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                }
                            }).setCloseBtnVisible(true).build().show();
                } else {
                    ToastUtil.show(getActivity(), "加入活动失败，请重试");
                }
            }
        });
        // The loading dialog is shown after the observer is attached and hidden in the callback on
        // both success and failure.
        showLoadingDialog();
        viewModel.getJoinEventsResult(dataBean.getActivityId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is sent only while the fragment is marked visible to the user, on resume
        // and again when it becomes visible.
        if (getUserVisibleHint()) {
            JDMaUtils.sendPagePv(getActivity(), "activity_listing_new", "活动列表_最新", null);

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            JDMaUtils.sendPagePv(getActivity(), "activity_listing_new", "活动列表_最新", null);
        }
    }
}
