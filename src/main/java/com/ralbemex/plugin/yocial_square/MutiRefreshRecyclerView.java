/*
 * Wraps a RecyclerView in a SmartRefreshLayout with a custom header and footer. It registers
 * itself as the layout's refresh and load-more listener and forwards those events to listeners set
 * by the caller. Callers set an adapter and a page size with setLimit, then pass each first page
 * to updateData and each next page to loadMoreData. A page shorter than the limit switches to the
 * complete footer and turns paging off. After onLoadMoreError the footer text becomes tappable to
 * retry, and a pull on the header closes the failed load-more state.
 */
package com.ralbemex.plugin.yocial_square;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jd.yocial.baselib.base.BaseLibApplication;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.base.bean.PageError;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.util.ToastUtil;
import com.jd.yocial.baselib.widget.view.smartrefresh.IRefreshListBottomView;
import com.jd.yocial.baselib.widget.view.smartrefresh.SmartRefreshCompleteFooter;
import com.jd.yocial.baselib.widget.view.smartrefresh.SmartRefreshFooter;
import com.ralbemex.plugin.yocial_square.view.SmartRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class MutiRefreshRecyclerView extends SmartRefreshLayout implements OnRefreshLoadMoreListener {

    private RecyclerView recyclerView;
    private RecyclerViewAdapter baseAdapter;
    protected OnRefreshListener refreshListener;
    protected OnLoadMoreListener loadMoreListener;
    /**
     * Set only by setBottomViewComplete and setBottomViewUnComplete; the footer made in init is
     * not stored here, so this is null before either call.
     */
    private IRefreshListBottomView iRefreshListBottomView;
    /**
     * False only between onLoadMoreError and the next finish of load-more; while false, the
     * header's pull callback finishes the pending load-more.
     */
    private boolean finishLoadMore = true;
    /**
     * Gates onLoadMore; it starts false, so load-more events are finished at once until
     * setBottomViewUnComplete or setLoadMoreEnable(true) turns it on.
     */
    private boolean enableLoadMore;
    /**
     * Page size compared against each page's length; at the default 0 no page is shorter, so
     * paging never switches to complete.
     */
    private int limit;

    public boolean isLoadMoreEnable() {
        return enableLoadMore;
    }

    public void setLoadMoreEnable(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public MutiRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public MutiRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MutiRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        SmartRefreshHeader smartRefreshHeader = new SmartRefreshHeader(context);
        smartRefreshHeader.setOnPullListener(new SmartRefreshHeader.OnPullListener() {
            @Override
            public void onPulling(float percent, int offset, int height, int extendHeight) {
                // Runs on every pull frame; the flag keeps finishLoadMore from being called again
                // once the failed load-more is closed.
                if (!finishLoadMore) {
                    finishLoadMore();
                    finishLoadMore = true;
                }
            }
        });
        // The header may be dragged to twice its height.
        setRefreshHeader(smartRefreshHeader, ViewGroup.LayoutParams.MATCH_PARENT, 240);
        setHeaderMaxDragRate(2);

        SmartRefreshFooter smartRefreshFooter = new SmartRefreshFooter(context);
        setRefreshFooter(smartRefreshFooter, ViewGroup.LayoutParams.MATCH_PARENT, 180);

        setOnRefreshLoadMoreListener(MutiRefreshRecyclerView.this);
        // Load-more starts only when the user drags the footer, not automatically when the list
        // reaches its end.
        setEnableAutoLoadMore(false);
        // This enables the library's load-more gesture; the class's own enableLoadMore flag stays
        // false until set, so onLoadMore still finishes right away.
        setEnableLoadMore(true);
        recyclerView = new RecyclerView(context);
        recyclerView.setId(generateViewId());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(recyclerView, layoutParams);
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    //加载完成
    public void setBottomViewComplete() {
        // Swapping in the complete footer also turns off this class's load-more flag, so further
        // onLoadMore events finish at once.
        iRefreshListBottomView = new SmartRefreshCompleteFooter(getContext());
        setRefreshFooter(iRefreshListBottomView, ViewGroup.LayoutParams.MATCH_PARENT, 180);
        setLoadMoreEnable(false);
    }

    //加载未完成
    public void setBottomViewUnComplete() {
        setLoadMoreEnable(true);
        iRefreshListBottomView = new SmartRefreshFooter(getContext());
        setRefreshFooter(iRefreshListBottomView, ViewGroup.LayoutParams.MATCH_PARENT, 180);
    }


    /**
     * The same object receives both refresh and load-more events.
     */
    public void setOnRefreshAndLoadMoreListener(OnRefreshLoadMoreListener onRefreshLoadMoreListener) {
        loadMoreListener = onRefreshLoadMoreListener;
        refreshListener = onRefreshLoadMoreListener;
    }

    public void finishRefreshAuto() {
        // The 20 passed is a delay in milliseconds before the refresh closes.
        finishRefresh(20);
    }

    public void finishLoadMoreAuto() {
        finishLoadMore(20);
        // Clears the failed state so the header's pull callback does not finish load-more again.
        finishLoadMore = true;
    }

    //加载更多出错后调用
    public void onLoadMoreError() {
        // Marks load-more as failed without finishing it, so the next header pull closes it.
        finishLoadMore = false;
        ToastUtil.showToast(getContext().getString(com.jd.android.sdk.partnerlib.R.string.app_bottom_error));
        final IRefreshListBottomView iRefreshListBottomView = this.getiRefreshListBottomView();
        // The footer view exists only after one of the setBottomView methods has run; otherwise
        // the text and retry click are skipped and only the toast shows.
        if (iRefreshListBottomView != null && iRefreshListBottomView.getRefreshTextView() != null && iRefreshListBottomView.getContentView() != null) {
            iRefreshListBottomView.getRefreshTextView()
                    .setText(BaseLibApplication.getInstance().getResources().getString(com.jd.android.sdk.partnerlib.R.string.app_bottom_error));
            iRefreshListBottomView.getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // View.setOnClickListener makes a view clickable again, so each later
                    // onLoadMoreError re-arms a retry that is sent once per tap.
                    iRefreshListBottomView.getContentView().setClickable(false);
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(MutiRefreshRecyclerView.this);
                    }
                }
            });
        }
    }

    /**
     * Closes the refresh after the short delay and shows a refresh-failed toast; the list is left
     * as it was.
     */
    public void onRefreshError() {
        finishRefreshAuto();
        ToastUtil.showToast(getContext().getString(com.jd.android.sdk.partnerlib.R.string.app_refresh_failed));
    }

    private void showError(PageError pPageError) {
        if (3 == pPageError.getCode()
                && 9 == pPageError.getCode()
                && getContext() instanceof ProjectActivity
                ) {
            ((ProjectActivity) getContext()).showError(pPageError);
        }
    }

    /**
     * Needs setAdapter to have run, since baseAdapter is null before that. Example: limit 20 and a
     * 12-item list give the complete footer, while a 20-item list keeps paging on. A null list
     * only closes the refresh.
     */
    public void updateData(List mList) {
        finishRefreshAuto();
        if (null != mList) {
            if (mList.size() < limit) {
                setBottomViewComplete();
            } else {
                setBottomViewUnComplete();
            }
            baseAdapter.addNewData(mList);
        }
    }

    public void loadMoreData(List list) {
        finishLoadMoreAuto();
        if (list != null) {
            if (list.size() < limit) {
                setBottomViewComplete();
            } else {
                setBottomViewUnComplete();
            }
            baseAdapter.addMoreData(list);
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null adapter is ignored, keeping any adapter set before.
     */
    public void setAdapter(RecyclerViewAdapter adapter) {
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            baseAdapter = adapter;
        }
    }

    public IRefreshListBottomView getiRefreshListBottomView() {
        return iRefreshListBottomView;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When paging is off, the load-more started by the gesture is closed at once instead of
        // reaching the caller.
        if (!isLoadMoreEnable()) {
            finishLoadMoreAuto();
        } else {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(refreshLayout);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (refreshListener != null) {
            refreshListener.onRefresh(refreshLayout);
        }
    }

}
