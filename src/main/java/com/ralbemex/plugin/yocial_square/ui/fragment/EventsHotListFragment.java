/*
 * Shows a list of hot events that refreshes on pull and loads more pages. Tapping an item opens
 * EventsDetailActivity. initView finds the list, the empty view and the status text through the
 * host activity. initData then reads the stored pin and the "type" argument, builds the list with
 * an EventsListAdapter and registers this fragment for clicks, refresh and load-more. Refresh and
 * load-more change a shared page counter and pass it to requestEventList.
 */
package com.ralbemex.plugin.yocial_square.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.yocial.baselib.base.fragment.ProjectFragment;
import com.jd.yocial.baselib.config.BaseLibSpKeys;
import com.jd.yocial.baselib.rv.adapter.OnItemChildClickListener;
import com.jd.yocial.baselib.rv.adapter.OnListItemClickListener;
import com.jd.yocial.baselib.util.SPUtils;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.adapter.EventsListAdapter;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.ui.activity.EventsDetailActivity;
import com.ralbemex.plugin.yocial_square.viewModel.SquareBaseViewModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class EventsHotListFragment extends ProjectFragment<SquareBaseViewModel> implements OnListItemClickListener, OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Filled from the "type" argument in initData, and only when arguments exist.
     */
    String type;
    MutiRefreshRecyclerView srvEvents;
    private EventsListAdapter mListAdapter;
    private TextView tvStatus;
    private LinearLayout llEmptyView;
    /**
     * The pin read from SPUtils under KEY_PIN, with a fallback value for when none is stored.
     */
    private String pinTest;

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void initView() {
        // These lookups go through the activity rather than the fragment's own view, so the ids
        // must already be present in the activity's hierarchy when initView runs.
        srvEvents = getActivity().findViewById(R.id.srv_events);
        llEmptyView = getActivity().findViewById(R.id.ll_empty_view);
        tvStatus = getActivity().findViewById(R.id.tv_status);
        tvStatus.setText("暂无活动~");
        // Sets up the global ImageLoader with the default configuration each time initView runs.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_events_list;
    }

    @Override
    protected boolean isOpenPlug() {
        return true;
    }

    @Override
    protected void initData() {
        pinTest = (String) SPUtils.get(BaseLibSpKeys.KEY_PIN, "sample-pin-01");
        // Arguments are null when the fragment is built without newInstance, and type then stays
        // null.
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

    /**
     * Stores type under "type", the same key that initData reads back.
     */
    public static Fragment newInstance(String type) {
        EventsHotListFragment fragment = new EventsHotListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Refresh resets this counter to 1 and load-more adds 1. Starting at 0 means a load-more
     * before any refresh asks for page 1.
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

    }

    @Override
    public void onListItemClick(ViewGroup parent, View view, int position) {
        // The position indexes the adapter's data directly. That item is handed to the detail
        // screen as a Parcelable under "item_detail_bean".
        DynamicListBeanNew.ListBean dataBean = mListAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item_detail_bean", dataBean);
        startActivity(new Intent(getActivity(), EventsDetailActivity.class).putExtras(bundle));
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        DynamicListBeanNew.ListBean dataBean = mListAdapter.getData().get(position);
        // A tap on the events layout also opens the detail screen, but it adds routerType 1. A tap
        // on the whole item sends no routerType, which is how the detail screen can tell the two
        // entries apart.
        if (view.getId() == R.id.ll_events_layout) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("item_detail_bean", dataBean);
            bundle.putInt("routerType", 1);
            startActivity(new Intent(getActivity(), EventsDetailActivity.class).putExtras(bundle));
        } else if (view.getId() == R.id.iv_header) {//头像

        } else if (view.getId() == R.id.tv_events_attend) {//活动参加
            if (!dataBean.isSelfJoined()) {
            }
        }
    }
}
