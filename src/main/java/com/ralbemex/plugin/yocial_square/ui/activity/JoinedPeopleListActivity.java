/*
 * Shows a paged list of the users who joined one activity, identified by the "activityId" intent
 * extra, and lets the viewer join from the empty state. initView builds the list and its adapter,
 * then bindData observes the view model's list pages and join result before asking for the first
 * page through requestData. Each page returns through updateList, which picks the error, empty or
 * success view and advances the view model's page counter only when the page had items. Refresh
 * resets the page before requesting, load-more just requests again, and tapping a row opens that
 * user's profile.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.base.bean.ListPage;
import com.jd.yocial.baselib.event.JoinEventsSuccessEvent;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.rv.adapter.OnListItemClickListener;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.rv.adapter.ViewHolderHelper;
import com.jd.yocial.baselib.support.UserHelper;
import com.jd.yocial.baselib.util.CollectionUtils;
import com.jd.yocial.baselib.widget.view.EmptyView;
import com.jd.yocial.baselib.widget.view.MultiStateView;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import org.greenrobot.eventbus.EventBus;
import com.ralbemex.places.yocial_places.bean.JoinedUserInfoBean;
import com.ralbemex.plugin.yocial_square.OptimizedLinearLayoutManager;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.util.ColorUtil;
import com.ralbemex.plugin.yocial_square.util.DateUtils;
import com.ralbemex.plugin.yocial_square.util.GlideUtil;
import com.ralbemex.plugin.yocial_square.viewModel.DynamicDetailViewModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * @Desc 加入活动的人
 */
public class JoinedPeopleListActivity extends ProjectActivity<DynamicDetailViewModel> implements OnListItemClickListener, OnRefreshLoadMoreListener, EmptyView.IClickEmptyListener {

    /**
     * Key for every list request and for joining. When it is null or empty, requestData shows the
     * empty view instead of calling the view model.
     */
    private String activityId;
    private int currentPosition;
    private DynamicListBeanNew.ListBean dataBean;
    /**
     * Position of the launching list item, forwarded in the sticky join event.
     */
    private int itemPosition;
    RecyclerViewAdapter<JoinedUserInfoBean> recyclerViewAdapter;
    MutiRefreshRecyclerView rvList;

    @Override
    protected int getPlaceholderViewId() {
        return R.id.rv_event_list;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            activityId = getIntent().getStringExtra("activityId");
            // -1 marks a launch without a list position and is checked before posting a
            // successful join.
            itemPosition = getIntent().getIntExtra("itemPosition", -1);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_event_list;
    }

    @Override
    protected void initListener() {
        // Both targets are created in initView, so they must exist before listeners are attached
        // here.
        rvList.setOnRefreshAndLoadMoreListener(this);
        recyclerViewAdapter.setOnListItemClickListener(this);
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundColor(Color.WHITE);
        mToolbar.setElevation(2);
        setTitle("活动参与者");
        rvList = findViewById(R.id.rv_event_list);
        rvList.setEnableLoadMore(true);
        recyclerViewAdapter = new RecyclerViewAdapter<JoinedUserInfoBean>(rvList.getRecyclerView(), R.layout.item_joined_people_view) {

            @Override
            protected void fillData(ViewHolderHelper helper, int position, JoinedUserInfoBean bean) {
                //参与人信息
                if (bean != null) {
                    ImageView ivUserImg = helper.getView(R.id.iv_user_img);
                    helper.setText(R.id.tv_username, bean.getNickName());
                    helper.setText(R.id.tv_university_name, bean.getSchoolName());
                    GlideUtil.loadCircleImage(mContext, bean.getYunSmaImageUrl(), ivUserImg);
                    // The join time is formatted by DateUtils.getTimeRange and suffixed with "加入"
                    // (joined).
                    helper.setText(R.id.tv_activity_joined_time, DateUtils.getTimeRange(bean.getJoinedTime()) + "加入");
                }
            }

            @Override
            public void setItemChildListener(ViewHolderHelper helper, int viewType) {

            }
        };
        // Vertical and not reversed, so the first page appears at the top.
        rvList.setLayoutManager(new OptimizedLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(recyclerViewAdapter);
    }


    @Override
    protected void bindData() {
        // Shows the loading state before the first request is made.
        viewModel.pageLoading();
        viewModel.getListLiveData(JoinedUserInfoBean.class).observe(this, new Observer<ListPage<JoinedUserInfoBean>>() {
            @Override
            public void onChanged(@Nullable ListPage<JoinedUserInfoBean> BeanList) {
                updateList(BeanList);
            }
        });
        // First page request; its result reaches updateList through the observer registered above.
        requestData();
        viewModel.getLiveDataByKey(DynamicDetailViewModel.KEY_JOIN_EVENTS_SUCCESS).observe(this, new Observer<Object>() {

            @Override
            public void onChanged(@Nullable Object result) {
                hideLoadingDialog();
                // A non-null result is a successful join; the join event needs an item position
                // from the intent. A null result shows the failure toast.
                if (result != null) {
                    Toasts.success("加入活动成功");
                    if (itemPosition != -1) {
                        // Posted sticky so that subscribers which register after this screen
                        // closes still receive it.
                        EventBus.getDefault().postSticky(new JoinEventsSuccessEvent(true, itemPosition));
                    }
                    UserHelper.completeUserPointsTask(3, 13, 13);
                    // On success the screen closes; on failure it stays open so the user can try
                    // again.
                    activityHelper.onFinishActivity();
                } else
                    Toasts.fail("加入活动失败，请重试");
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting first makes the request fetch page one again, so updateList treats the reply
        // as a first page.
        viewModel.resetPage();
        requestData();
    }

    /**
     * A null page is a failed load: a toast if rows are already shown, otherwise the error view.
     * For example, a first page with 10 items shows the success view and advances the page. A
     * later empty page leaves the counter as it is, so the next load-more asks for the same page
     * again.
     */
    protected void updateList(ListPage<JoinedUserInfoBean> BeanList) {
        if (BeanList == null) {
            if (recyclerViewAdapter.getItemCount() > 0)
                Toasts.fail("数据加载失败");
            else
                showErrorView();
            return;
        }
        // Only the first page decides between the empty and success views; later pages never
        // switch back to empty.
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

    protected void requestData() {
        // Without an id there is nothing to load, so the empty view stands in for a result.
        if (TextUtils.isEmpty(activityId)) {
            showEmptyView();
        } else {
            viewModel.getJoinedPeopleListResult(activityId, rvList);
        }
    }

    @Override
    public void onListItemClick(ViewGroup parent, View itemView, int position) {
        JoinedUserInfoBean itemBean = recyclerViewAdapter.getItem(position);
        // The user id is added as a query parameter on this base URI, and RouterManger opens the
        // resulting string.
        Uri uri = Uri.parse("yocial://person/?");
        RouterManger.route(uri.buildUpon().appendQueryParameter("userId", itemBean.getUserId()).build().toString(), mContext);
    }

    @Override
    protected void showEmptyView() {
        // The button text "加入活动" labels the empty view's action, which EmptyView routes to go().
        super.showEmptyView(com.jd.android.sdk.partnerlib.R.mipmap.baselib_empty_no_follow_data, "还没有小伙伴来参加～〒▽〒~", "", "加入活动");
    }

    @Override
    protected MultiStateView.IEmptyView getEmptyView() {
        // This activity is passed as the click listener, so the empty view's button calls go().
        return new EmptyView(this, this);
    }

    /**
     * Action of the empty view's button ("加入活动"). It joins this activity, and the result arrives
     * through the observer keyed by KEY_JOIN_EVENTS_SUCCESS in bindData.
     */
    @Override
    public void go() {
        showLoadingDialog();
        viewModel.getJoinEventsResult(this, activityId);
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        // Dark status bar text is used on the toolbar color. The navigation bar keeps its current
        // window color, converted to hex for ImmersionBar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.toolbar_btn_nomal)
                .navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor()))
                .fitsSystemWindows(true)
                .init();
    }
}
