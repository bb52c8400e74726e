/*
 * Shows a paged list of events with pull-to-refresh and load-more, where each row can open a
 * detail screen, open the poster's profile or join the event. bindData calls pageLoading, observes
 * the view model's list LiveData and makes the first request. Each page that arrives goes through
 * updateList, which picks the error, empty or success view and calls addPage when the page has
 * items. A join registers an observer on a LiveData keyed by the activity id; on success it
 * changes the row's bean in place and rebinds that row. Page-view analytics are sent from onResume
 * and setUserVisibleHint.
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
 * The fragment is its own listener for child-view taps, whole-row taps and refresh/load-more, and
 * initListener wires all three to the list and adapter.
 */
public class HotEventsListFragment<T extends EventsViewModel> extends ProjectFragment<EventsViewModel> implements OnItemChildClickListener, OnListItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Only used as keys for the switch in switchEventsHeaderView, so the two values must stay
     * distinct.
     */
    private static final String TYPE_HOT = "HOT";
    private static final String TYPE_LATEST = "LATEST";
    MutiRefreshRecyclerView rvList;
    RecyclerViewAdapter<DynamicListBeanNew.ListBean> recyclerViewAdapter;
    private boolean isFocus;
    /**
     * Set only by onListItemClick; onItemChildClick and requestJoinEvents use their own parameter
     * or local of the same name instead of this field.
     */
    private DynamicListBeanNew.ListBean dataBean;
    private Transferee transfereeLoader;
    private DisplayImageOptions options;
    /**
     * Cached in initData and read by the join-success handler to append the current user's small
     * avatar to the joined row.
     */
    private UserInfoBean userInfoBean;
    private int currentPosition;


    protected void initView() {
        rvList = mRootView.findViewById(R.id.rv_event_list);
        // Load-more must be enabled for onLoadMore to be called when the user scrolls to the end.
        rvList.setEnableLoadMore(true);

        recyclerViewAdapter = new RecyclerViewAdapter<DynamicListBeanNew.ListBean>(rvList.getRecyclerView(), R.layout.item_event_view) {

            @Override
            protected void fillData(ViewHolderHelper helper, final int position, DynamicListBeanNew.ListBean dataBean) {
                // A null bean leaves the row's views untouched, because loadEventsView is skipped.
                if (dataBean != null) {
                    loadEventsView(dataBean, helper);
                }
            }

            @Override
            public void setItemChildListener(ViewHolderHelper helper, int viewType) {
                // These three child views are the ones whose taps onItemChildClick checks by id.
                helper.setItemChildClickListener(R.id.iv_header);
                helper.setItemChildClickListener(R.id.ll_events_layout);
                helper.setItemChildClickListener(R.id.tv_events_attend);
            }
        };
        rvList.setLayoutManager(new OptimizedLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(recyclerViewAdapter);
    }

    private void loadEventsView(DynamicListBeanNew.ListBean dataBean, ViewHolderHelper helper) {
        ImageView ivAttended = helper.getView(R.id.iv_attended);
        TextView tvEventsAttended = helper.getView(R.id.tv_events_attend);
        //头部View布局切换
        LinearLayout llHeaderLayoutLatest = helper.getView(R.id.ll_header_layout_latest);
        RelativeLayout rlHeaderLayoutHot = helper.getView(R.id.rl_header_layout_hot);

        // A row with at least one joiner avatar gets the hot header with stacked avatars; a null
        // or empty avatar list gets the latest header with the poster. For example, avatars [a]
        // gives HOT and [] or null gives LATEST.
        if (dataBean.getJoinerAvatars() != null) {
            if (dataBean.getJoinerAvatars().size() >= 1) {
                llHeaderLayoutLatest.setVisibility(View.GONE);
                rlHeaderLayoutHot.setVisibility(View.VISIBLE);
                switchEventsHeaderView(dataBean, helper, TYPE_HOT);
            } else {
                llHeaderLayoutLatest.setVisibility(View.VISIBLE);
                rlHeaderLayoutHot.setVisibility(View.GONE);
                switchEventsHeaderView(dataBean, helper, TYPE_LATEST);
            }
        } else {
            llHeaderLayoutLatest.setVisibility(View.VISIBLE);
            rlHeaderLayoutHot.setVisibility(View.GONE);
            switchEventsHeaderView(dataBean, helper, TYPE_LATEST);
        }

        // Only the first image is shown, and the default image covers both a null list and an
        // empty one.
        if (dataBean.getImages() != null && dataBean.getImages().size() > 0) {
            GlideUtil.loadImage(mContext, dataBean.getImages().get(0), helper.getView(R.id.iv_events_img));
        } else {
            GlideUtil.loadDefaultImage(mContext, helper.getView(R.id.iv_events_img));
        }

        helper.setText(R.id.tv_events_title, dataBean.getTitle());
        // The short form is used only when both the begin and end dates fall in the current year,
        // so an event that crosses into next year shows full dates. A same-day event shows
        // month-day and a begin-end time range, a multi-day event shows a month-day range, and
        // otherwise both dates are reparsed from "yyyy-MM-dd HH:mm:ss" into a year-month-day
        // pattern.
        if (DateUtils.getYear(dataBean.getBeginDate()) == DateUtils.getYear() && DateUtils.getYear(dataBean.getEndDate()) == DateUtils.getYear()) {

            if (DateUtils.getFormatDate(dataBean.getBeginDate(), "yyyy-MM-dd").equals(DateUtils.getFormatDate(dataBean.getEndDate(), "yyyy-MM-dd"))) {
                //当天
                helper.setText(R.id.tv_events_time, DateUtils.getMonthAndDay(dataBean.getBeginDate()) + " " + DateUtils.getHourAndMinute(dataBean.getBeginDate()) + "-" + DateUtils.getHourAndMinute(dataBean.getEndDate()));
            } else {
                //非当天
                helper.setText(R.id.tv_events_time, DateUtils.getMonthAndDay(dataBean.getBeginDate()) + "-" + DateUtils.getMonthAndDay(dataBean.getEndDate()));
            }
        } else {
            helper.setText(R.id.tv_events_time, DateUtils.getFormatDate(dataBean.getBeginDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日") + "-" + DateUtils.getFormatDate(dataBean.getEndDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
        }


        helper.setText(R.id.tv_events_location, dataBean.getLocation());

        // Rows are recycled, so both branches set every property (icon visibility, text, color,
        // background and size). Otherwise a reused row would keep the other state's styling;
        // setBackgroundResource(0) clears the gradient left by the not-joined branch.
        if (dataBean.isSelfJoined()) {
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


    protected void initListener() {
        // Needs initView to have run first, since rvList and recyclerViewAdapter are created
        // there.
        rvList.setOnRefreshAndLoadMoreListener(this);
        recyclerViewAdapter.setOnListItemClickListener(this);
        recyclerViewAdapter.setOnItemChildClickListener(this);
    }


    protected int getPlaceholderViewId() {
        return R.id.rv_event_list;
    }


    protected void initData() {
        // Must run before any join result arrives, because the success handler dereferences this
        // field.
        userInfoBean = UserInfoBean.getInstance().getInfo();
    }


    public int getContentViewId() {
        return R.layout.fragment_event_list;
    }


    @Override
    protected void bindData() {

        // The observer is registered before requestData, so the first page's result is delivered
        // to updateList.
        viewModel.pageLoading();
        //订阅对象ListBean
        viewModel.getListLiveData(DynamicListBeanNew.ListBean.class).observe(this, new Observer<ListPage<DynamicListBeanNew.ListBean>>() {
            @Override
            public void onChanged(@Nullable ListPage<DynamicListBeanNew.ListBean> BeanList) {
                updateList(BeanList);
            }
        });
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 对viewHolder子控件点击事件的监听
     *
     * @param parent   RecyclerView
     * @param view     viewHolder子控件
     * @param position item位置
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        // The position indexes the adapter's current data, so it must still match the row that was
        // tapped.
        DynamicListBeanNew.ListBean dataBean = recyclerViewAdapter.getData().get(position);

        if (view.getId() == R.id.ll_events_layout) {

            Bundle bundle = new Bundle();
            // Same bundle keys and routerType value as onListItemClick, so both entry points open
            // the detail screen the same way.
            bundle.putParcelable("item_detail_bean", dataBean);
            bundle.putInt("routerType", 1);
            Intent intent = new Intent(getActivity(), EventsDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (view.getId() == R.id.iv_header) {
            // A missing poster or an empty user id shows a toast instead of routing.
            if (dataBean.getPoster() != null && !TextUtils.isEmpty(dataBean.getPoster().getUserId())) {
                // The poster's user id is appended as a userId query parameter to this base URI,
                // and the result is routed as a string.
                Uri uri = Uri.parse("yocial://person/?");
                RouterManger.route(uri.buildUpon()
                        .appendQueryParameter("userId", dataBean.getPoster().getUserId())
                        .build().toString(), getActivity());
            } else {
                Toasts.fail("用户ID为空~");
            }

        } else if (view.getId() == R.id.tv_events_attend) {
            // Taps on the button of an already joined row do nothing.
            if (!dataBean.isSelfJoined()) {
                requestJoinEvents(dataBean.getActivityId(), position, dataBean);

            }
        }

    }


    @Override
    public void onListItemClick(ViewGroup parent, View item, int position) {
        //点击整个活动卡片
        currentPosition = position;
        // Records the position and bean in fields, opens the detail screen, then reports the click
        // with the activity id as JSON, such as {"activity_id":"123"}.
        dataBean = recyclerViewAdapter.getData().get(position);

        Bundle bundle = new Bundle();
        bundle.putParcelable("item_detail_bean", dataBean);
        bundle.putInt("routerType", 1);
        Intent intent = new Intent(getActivity(), EventsDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

        //点击活动上报json格式
        Map<String, Object> map = new HashMap<>();
        map.put("activity_id", dataBean.getActivityId());
        JDMaUtils.sendClickData(mContext, "plaza_1564972378829|3", "activity_listing", "点击活动卡片", JSON.toJSONString(map));
    }


    /**
     * 上拉加载
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // No reset, so the request uses whatever page addPage has advanced to.
        requestData();
    }


    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting before the request makes the next result count as the first page in
        // updateList, so the empty or success view is chosen again.
        viewModel.resetPage();
        requestData();
    }


    /**
     * 加载活动列表
     *
     * @param listBeanListPage
     */
    protected void updateList(ListPage<DynamicListBeanNew.ListBean> listBeanListPage) {
        // A null page means the load failed: a list that already has rows keeps them and only
        // shows a toast, and an empty list switches to the error view.
        if (listBeanListPage == null) {
            if (recyclerViewAdapter.getItemCount() > 0) {
                //列表已有数据时 失败只显示Toast
                Toasts.fail("数据加载失败");
            } else {
                showErrorView();
            }

        } else {
            // The view state is decided only for the first page, so a later empty page leaves the
            // success view in place. This check must come before addPage, or the first page would
            // no longer be seen as first.
            if (viewModel.isFirstPage()) {
                if (CollectionUtils.isEmpty(listBeanListPage.getList())) {
                    showEmptyView();
                } else {
                    showSuccessView();
                }
            }

            // addPage is skipped for an empty page, so the next load-more asks for the same page
            // again.
            if (!CollectionUtils.isEmpty(listBeanListPage.getList())) {
                viewModel.addPage();
            }
        }
    }


    /**
     * 暂无数据
     */
    @Override
    protected void showEmptyView() {
        super.showEmptyView(com.jd.android.sdk.partnerlib.R.mipmap.baselib_empty_no_follow_data, "还没有活动呦~", "");

    }


    /**
     * 请求活动列表
     */
    protected void requestData() {
        // The list view is passed to the view model along with the hot-list request; results come
        // back through the LiveData observed in bindData.
        viewModel.getEventHotListResult(rvList);
    }


    /**
     * 请求加入活动
     */
    private void requestJoinEvents(String resouceId, final int position, final DynamicListBeanNew.ListBean dataBean) {
        // The observer is registered before the join request is sent at the end of this method, so
        // the result cannot arrive unobserved. A non-null result counts as success and null as
        // failure. Either way the loading dialog shown below is hidden here. An earlier attempt's
        // observer is removed first, so a retry after a failure counts the join once.
        viewModel.getLiveDataByKey(resouceId).removeObservers(this);
        viewModel.getLiveDataByKey(resouceId).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                hideLoadingDialog();
                if (result != null) {
                    Toasts.success("成功");
                    //加入活动成功，更新item数据
                    dataBean.setSelfJoined(true);
                    // An existing avatar list is changed in place; a new one is made only when it
                    // is null. For example, a row with null avatars and joinCount 0 ends up with
                    // one avatar and count 1, so the rebind below moves it from the latest header
                    // to the hot header.
                    List<String> avatars;
                    if (dataBean.getJoinerAvatars() != null) {
                        avatars = dataBean.getJoinerAvatars();
                    } else {
                        avatars = new ArrayList<>();
                    }
                    String userSmaImageUrl = userInfoBean.getYunSmaImageUrl();
                    avatars.add(userSmaImageUrl);
                    dataBean.setJoinerAvatars(avatars);
                    dataBean.setJoinCount(dataBean.getJoinCount() + 1);
                    // Replacing the item and notifying that single position makes fillData and
                    // loadEventsView run again, showing the joined styling and the new header.
                    recyclerViewAdapter.setItem(position, dataBean);
                    recyclerViewAdapter.notifyItemChanged(position);

                    //任务中心逻辑
                    UserHelper.completeUserPointsTask(3, 13, 13);

                    //加入弹框
                    new Dialog.Builder(getActivity())
                            .setIcon(Dialog.ICON_GOOD)
                            .setContent("加入成功")
                            .setContent("加入活动成功，要记得准时参加哟~")
                            .setPositiveBtn("我知道了", new Dialog.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                }
                            })
                            .setCloseBtnVisible(true)
                            .build()
                            .show();

                } else {
                    ToastUtil.show(getActivity(), "加入活动失败，请重试");
                }
            }
        });
        // Shown only after the observer is in place, and hidden by it on either outcome.
        showLoadingDialog();
        // Uses the bean's activity id, which the caller passes as resouceId, so the result reaches
        // the observer registered under that key.
        viewModel.getJoinEventsResult(dataBean.getActivityId());
    }


    /**
     * 切换活动列表头部View显示，TYPE_HOT（热门），TYPE_LATEST（最新）
     */
    private void switchEventsHeaderView(DynamicListBeanNew.ListBean dataBean, ViewHolderHelper helper, String eventType) {
        switch (eventType) {
            case TYPE_LATEST:
                // A null poster clears both texts and loads the default avatar, so a recycled row
                // does not show the previous poster.
                if (dataBean.getPoster() != null) {
                    helper.setText(R.id.tv_username, dataBean.getPoster().getNickName());
                    helper.setText(R.id.tv_status, "发起了活动");
                    GlideUtil.loadCircleImage(mContext, dataBean.getPoster().getYunSmaImageUrl(), helper.getView(R.id.iv_header));
                } else {
                    helper.setText(R.id.tv_username, "");
                    helper.setText(R.id.tv_status, "");
                    GlideUtil.loadDefaultHeaderImage(mContext, helper.getView(R.id.iv_header));
                }
                break;

            case TYPE_HOT:
                //最多显示4个头像
                OverlayLayout joinedUserGroup = helper.getView(R.id.ol_joined_user_group);

                int imgCounts;
                // The avatar stack is capped at four. For example, 6 avatars give 4 views and 2
                // give 2, while the count text below uses joinCount, so it can exceed the faces
                // shown.
                if (dataBean.getJoinerAvatars().size() >= 4) {
                    imgCounts = 4;
                } else {
                    imgCounts = dataBean.getJoinerAvatars().size();
                }

                //移除掉头像，不然会叠加
                joinedUserGroup.removeAllViews();
                for (int i = 0; i < imgCounts; i++) {
                    ImageView ivHeader = new ImageView(mContext);
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each avatar is a fixed 34dp square, converted to pixels for the current
                    // screen density.
                    lp.width = DisPlayUtil.dp2px(mContext, 34);
                    lp.height = DisPlayUtil.dp2px(mContext, 34);
                    ivHeader.setLayoutParams(lp);
                    GlideUtil.loadCircleImage(mContext, dataBean.getJoinerAvatars().get(i), ivHeader);
                    joinedUserGroup.addView(ivHeader);
                }

                helper.setText(R.id.tv_joined_user_count, dataBean.getJoinCount() + "枚小伙伴");

                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page view is sent on resume only while the fragment is marked visible to the user,
        // and setUserVisibleHint below sends the same event when it becomes visible.
        if (getUserVisibleHint()) {
            JDMaUtils.sendPagePv(getActivity(), "activity_listing_hot", "活动列表_最热", null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            JDMaUtils.sendPagePv(getActivity(), "activity_listing_hot", "活动列表_最热", null);
        }
    }

}
