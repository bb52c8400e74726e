/*
 * Stand-in for the host app's base library: the base of the plugin's list fragments. The view is
 * the layout of getContentViewId() (mRootView); once it is attached to the activity
 * (onActivityCreated) the view model named by the type argument is created, its page status
 * followed (loading dialog), and initView, initData, initListener and bindData run in that order.
 * The view with id getPlaceholderViewId() (0 = none) can be swapped for an empty, error or
 * loading state.
 */
package com.jd.yocial.baselib.base.fragment;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;
import com.jd.yocial.baselib.widget.view.EmptyView;
import com.jd.yocial.baselib.widget.view.MultiStateView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ProjectFragment<VM extends ProjectViewModel> extends Fragment {

    protected Context mContext;
    protected View mRootView;
    protected VM viewModel;

    private Dialog mLoadingDialog;
    private MultiStateView mMultiStateView;
    private final Observer<PageStatus> mPageStatusObserver = new Observer<PageStatus>() {
        @Override
        public void onChanged(@Nullable PageStatus status) {
            if (status == PageStatus.DialogShowStatus) {
                showLoadingDialog();
            } else if (status == PageStatus.DialogHideStatus) {
                hideLoadingDialog();
            } else if (status == PageStatus.LoadingStatus && mMultiStateView != null) {
                mMultiStateView.showLoading();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The wrapper gives the layout's root a parent, so the root itself can be the placeholder.
        FrameLayout wrapper = new FrameLayout(inflater.getContext());
        wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView = inflater.inflate(getContentViewId(), wrapper, false);
        wrapper.addView(mRootView);
        mMultiStateView = null;
        if (getPlaceholderViewId() != 0) {
            mMultiStateView = MultiStateView.attach(mRootView.findViewById(getPlaceholderViewId()));
            mMultiStateView.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }
        return wrapper;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(getViewModelClass());
        }
        viewModel.getPageStatus().observe(this, mPageStatusObserver);
        initView();
        initData();
        initListener();
        bindData();
    }

    @SuppressWarnings("unchecked")
    private Class<VM> getViewModelClass() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != ProjectFragment.class) {
            cls = cls.getSuperclass();
        }
        Type type = cls.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<VM>) argument;
            }
        }
        // A raw subclass gets the plain base view model.
        return (Class<VM>) ProjectViewModel.class;
    }

    @Override
    public void onDestroyView() {
        hideLoadingDialog();
        super.onDestroyView();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    protected void initListener() {
    }

    protected void bindData() {
    }

    /**
     * Id of the view that the empty, error and loading states replace; 0 = none.
     */
    protected int getPlaceholderViewId() {
        return 0;
    }

    /**
     * Whether the fragment runs as a plugin page; the stand-in does not distinguish.
     */
    protected boolean isOpenPlug() {
        return false;
    }

    /**
     * Retries the page's load; called from the error state.
     */
    public void reload() {
    }

    public void showLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(getActivity());
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mLoadingDialog.setContentView(new ProgressBar(getActivity()));
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected MultiStateView.IEmptyView getEmptyView() {
        return new EmptyView(mContext, null);
    }

    protected void showEmptyView() {
        showEmptyView(0, "暂无数据", null);
    }

    protected void showEmptyView(int imgRes, String text, String subText) {
        if (mMultiStateView != null) {
            MultiStateView.IEmptyView emptyView = getEmptyView();
            emptyView.setContent(imgRes, text, subText, null);
            mMultiStateView.showEmpty(emptyView);
        }
    }

    protected void showErrorView() {
        if (mMultiStateView != null) {
            mMultiStateView.showError();
        }
    }

    protected void showSuccessView() {
        if (mMultiStateView != null) {
            mMultiStateView.showContent();
        }
    }
}
