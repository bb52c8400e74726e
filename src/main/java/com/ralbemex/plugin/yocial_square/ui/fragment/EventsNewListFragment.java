/*
 * Loads a paged list of new events from the server into a refreshable list and lets the user join
 * an event from its row. initView finds the views through the host activity and then calls
 * initData, which sets up the list and registers this fragment as its listener. Refresh and
 * load-more set the page and call requestEventList. That method posts the page as JSON with the
 * stored pin and, on a reply, either replaces or extends the adapter data, or shows the empty view
 * and takes the page back. A join request marks the row's bean as joined and redraws only that
 * row.
 */
package com.ralbemex.plugin.yocial_square.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.CommonSquareFragment;

import com.jd.yocial.baselib.config.BaseLibSpKeys;
import com.jd.yocial.baselib.rv.adapter.OnItemChildClickListener;
import com.jd.yocial.baselib.rv.adapter.OnListItemClickListener;
import com.jd.yocial.baselib.util.GsonUtils;
import com.jd.yocial.baselib.util.SPUtils;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.adapter.EventsListAdapter;
import com.ralbemex.plugin.yocial_square.bean.BaseBean;
import com.ralbemex.plugin.yocial_square.bean.BodyBean;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.bean.EventListBean;
import com.ralbemex.plugin.yocial_square.retrofit.ObservableManger;
import com.ralbemex.plugin.yocial_square.ui.activity.EventsDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class EventsNewListFragment extends CommonSquareFragment implements OnListItemClickListener, OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Filled from the "type" argument when arguments exist.
     */
    String type;
    MutiRefreshRecyclerView srvEvents;
    private EventsListAdapter mListAdapter;
    private TextView tvStatus;
    private LinearLayout llEmptyView;
    /**
     * The pin read from SPUtils under KEY_PIN. It is sent with every list and join request.
     */
    private String pinTest;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_events_list_new;
    }

    @Override
    protected void initView() {
        // Found through the activity, so the srv_events_new id must already be in the activity's
        // hierarchy.
        srvEvents = getActivity().findViewById(R.id.srv_events_new);
        llEmptyView = getActivity().findViewById(R.id.ll_empty_view);
        tvStatus = getActivity().findViewById(R.id.tv_status);
        tvStatus.setText("暂无活动~");
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
        // initData runs only after the lookups above, because it uses srvEvents right away.
        initData();
    }

    protected void initData() {
        pinTest = (String) SPUtils.get(BaseLibSpKeys.KEY_PIN, "sample-pin-01");
        if (getArguments() != null) {
            this.type = getArguments().getString("type");
        }
        // The refresh listener is registered at the end of this method, so onRefresh reaches this
        // fragment only once that registration has run.
        srvEvents.autoRefresh();
        srvEvents.setEnableRefresh(true);
        srvEvents.setEnableLoadMore(true);
        srvEvents.getRecyclerView().stopNestedScroll();
        srvEvents.setEnableOverScrollDrag(true);
        srvEvents.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListAdapter = new EventsListAdapter(srvEvents.getRecyclerView());
        srvEvents.setAdapter(mListAdapter);
        mListAdapter.setOnListItemClickListener(this);
        mListAdapter.setOnItemChildClickListener(this);
        srvEvents.setOnRefreshListener(this);
        srvEvents.setOnLoadMoreListener(this);
    }

    @Override
    protected void initListener() {

    }

    public static Fragment newInstance(String type) {
        EventsNewListFragment fragment = new EventsNewListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page counter: refresh sets it to 1 and load-more adds 1, so after a refresh the next
     * load-more requests page 2. A failed load-more takes its page back.
     */
    int currentPage = 0;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        currentPage++;
        requestEventList(currentPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        currentPage = 1;
        requestEventList(currentPage);
    }

    private void requestEventList(int currentPage) {
        // The body carries only the page number, which Gson serializes into the JSON string that
        // is sent along with the pin.
        BodyBean body = new BodyBean();
        body.setCurrentPage(currentPage);
        String toJson = GsonUtils.toJson(body);

        // addSubscription takes three callbacks: the result handler, the error handler and the
        // completion Action, which does nothing here.
        addSubscription(ObservableManger.getInstance().requestEventList(pinTest, toJson), new Consumer<BaseBean<EventListBean>>() {
            @Override
            public void accept(BaseBean<EventListBean> result) throws Exception {
                if (result.isStatus()) {
                    llEmptyView.setVisibility(View.GONE);
                    EventListBean listBean = result.getData();
                    Log.d("requestSize:", listBean.getList().size() + "++++ListAdapterSize:" + mListAdapter.getData().size());
                    // This test uses the requested page captured as the parameter, not the field.
                    // Page 1 replaces the list, and any other page, such as 3, appends to it.
                    if (currentPage == 1) {
                        mListAdapter.setData(listBean.getList());
                        srvEvents.finishRefresh();
                        // After a page-1 reload, auto load-more is switched back on.
                        srvEvents.setEnableAutoLoadMore(true);
                    } else {
                        mListAdapter.addMoreData(listBean.getList());
                        srvEvents.finishLoadMore();
                        // An empty later page turns on no-more-data, so the list stops asking for
                        // more. The counter keeps that page number.
                        if (listBean.getList().size() == 0) {
                            srvEvents.setNoMoreData(true);
                        }
                    }
                    // A full redraw follows both the replacement and the append.
                    mListAdapter.notifyDataSetChanged();
                } else {
                    // On a failure status, whichever animation is running gets finished. The
                    // choice is made by isRefreshing, not by the page number.
                    if (srvEvents.isRefreshing()) {
                        srvEvents.finishRefresh();
                    } else {
                        srvEvents.finishLoadMoreAuto();
                    }
                    // The field is named explicitly because the parameter shadows it. For example,
                    // if page 3 fails, the field goes back to 2 and the next load-more asks for 3
                    // again.
                    if (currentPage != 1) {
                        EventsNewListFragment.this.currentPage--;
                    }
                    // The empty view is shown on any failure, even when items from earlier pages
                    // are still listed.
                    llEmptyView.setVisibility(View.VISIBLE);
                }
                Log.d("publishDynamicLog", "onNext:" + String.valueOf(result.getData()));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable result) throws Exception {
                llEmptyView.setVisibility(View.VISIBLE);
                // On an error, the requested page decides which animation to finish, and only a
                // later page is rolled back.
                if (currentPage == 1) {
                    srvEvents.finishRefresh();
                } else {
                    srvEvents.finishLoadMore();
                    EventsNewListFragment.this.currentPage--;
                }
                Log.d("publishDynamicLog", "Throwable:" + result.getMessage());
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }


    @Override
    public void onListItemClick(ViewGroup parent, View view, int position) {
        DynamicListBeanNew.ListBean dataBean = mListAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item_detail_bean", dataBean);
        startActivity(new Intent(getActivity(), EventsDetailActivity.class).putExtras(bundle));
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        DynamicListBeanNew.ListBean dataBean = mListAdapter.getData().get(position);
        // The comment button opens the detail screen with routerType 1 set.
        if (view.getId() == R.id.tv_comment) {//评论
            Bundle bundle = new Bundle();
            bundle.putParcelable("item_detail_bean", dataBean);
            bundle.putInt("routerType", 1);
            startActivity(new Intent(getActivity(), EventsDetailActivity.class).putExtras(bundle));
        } else if (view.getId() == R.id.tv_like) {//点赞

        } else if (view.getId() == R.id.tv_events_attend) {//活动参加
            // Rows already joined ignore taps on the attend button.
            if (!dataBean.isSelfJoined()) {
                requestJoinEvents(dataBean.getActivityId(), position, dataBean);
            }
        }
    }

    private void requestJoinEvents(String resouceId, int position, DynamicListBeanNew.ListBean dataBean) {
        // The loading dialog is hidden in both the result and error handlers. The completion
        // Action leaves it alone.
        showLoadingDialog();
        addSubscription(ObservableManger.getInstance().requestJoinEvents(pinTest, resouceId), new Consumer<BaseBean<Object>>() {
            @Override
            public void accept(BaseBean<Object> result) throws Exception {
                hideLoadingDialog();
                if (result.isStatus()) {
                    Toasts.success("成功");
                    // This changes the same bean taken from the adapter's list. setItem stores it
                    // at the position captured at tap time, and notifyItemChanged then redraws
                    // only that row.
                    dataBean.setSelfJoined(true);
                    mListAdapter.setItem(position, dataBean);
                    mListAdapter.notifyItemChanged(position);
                } else {
                    // When the status is false, the server's error message is shown to the user.
                    Toasts.fail(result.getError().getMessage());
                }
                Log.d("result_publishDynamic", "onNext:" + GsonUtils.toJson(result));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable result) throws Exception {
                hideLoadingDialog();
                Toasts.fail(result.getMessage());
                Log.d("result_publishDynamic", "Throwable:" + result.getMessage());
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }
}
