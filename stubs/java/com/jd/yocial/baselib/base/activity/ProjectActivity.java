/*
 * Stand-in for the host app's base library: the base of the plugin's screens. onCreate puts the
 * layout of getContentViewId() under a plain toolbar (shown when isShowToolBar(); it holds
 * getTitleLayoutView() or a title that setTitle fills, and a back button), creates the view model
 * named by the type argument, follows its page status (loading dialog), then calls initStatusBar,
 * initView, initData, initListener and bindData in that order. The view with id
 * getPlaceholderViewId() (0 = none) can be swapped for an empty, error or loading state.
 */
package com.jd.yocial.baselib.base.activity;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jd.yocial.baselib.base.bean.PageError;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.util.DisPlayUtil;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;
import com.jd.yocial.baselib.widget.view.EmptyView;
import com.jd.yocial.baselib.widget.view.MultiStateView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import common.utils.ActivityHelper;

public abstract class ProjectActivity<VM extends ProjectViewModel> extends AppCompatActivity {

    protected Context mContext;
    protected ViewGroup mToolbar;
    protected VM viewModel;
    protected ActivityHelper activityHelper;

    private TextView mTitleView;
    private Dialog mLoadingDialog;
    private MultiStateView mMultiStateView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activityHelper = new ActivityHelper(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolbar = createToolbar();
        root.addView(mToolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisPlayUtil.dp2px(this, 48)));
        FrameLayout content = new FrameLayout(this);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(getLayoutInflater().inflate(getContentViewId(), content, false));
        setContentView(root);

        if (getPlaceholderViewId() != 0) {
            mMultiStateView = MultiStateView.attach(findViewById(getPlaceholderViewId()));
            mMultiStateView.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }

        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(getViewModelClass());
        viewModel.getPageStatus().observe(this, new Observer<PageStatus>() {
            @Override
            public void onChanged(@Nullable PageStatus status) {
                onPageStatus(status);
            }
        });

        initStatusBar();
        initView();
        initData();
        initListener();
        bindData();
    }

    private ViewGroup createToolbar() {
        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setVisibility(isShowToolBar() ? View.VISIBLE : View.GONE);

        TextView back = new TextView(this);
        back.setText("返回");
        back.setGravity(Gravity.CENTER);
        int padding = DisPlayUtil.dp2px(this, 12);
        back.setPadding(padding, 0, padding, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout titleContainer = new FrameLayout(this);
        View titleLayout = getTitleLayoutView();
        if (titleLayout != null) {
            titleContainer.addView(titleLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        } else {
            mTitleView = new TextView(this);
            mTitleView.setText(getTitle());
            titleContainer.addView(mTitleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        toolbar.addView(titleContainer, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return toolbar;
    }

    @SuppressWarnings("unchecked")
    private Class<VM> getViewModelClass() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != ProjectActivity.class) {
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

    private void onPageStatus(PageStatus status) {
        if (status == PageStatus.DialogShowStatus) {
            showLoadingDialog();
        } else if (status == PageStatus.DialogHideStatus) {
            hideLoadingDialog();
        } else if (status == PageStatus.LoadingStatus && mMultiStateView != null) {
            mMultiStateView.showLoading();
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    protected void initStatusBar() {
    }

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

    protected boolean isShowToolBar() {
        return false;
    }

    /**
     * A view for the toolbar's title area, or null for the plain title.
     */
    protected View getTitleLayoutView() {
        return null;
    }

    /**
     * Retries the page's load; called from the error state.
     */
    public void reload() {
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mLoadingDialog.setContentView(new ProgressBar(this));
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected MultiStateView.IEmptyView getEmptyView() {
        return new EmptyView(this, null);
    }

    protected void showEmptyView() {
        showEmptyView(0, "暂无数据", null, null);
    }

    protected void showEmptyView(int imgRes, String text, String subText, String btnText) {
        if (mMultiStateView != null) {
            MultiStateView.IEmptyView emptyView = getEmptyView();
            emptyView.setContent(imgRes, text, subText, btnText);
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

    public void showError(PageError pageError) {
        showErrorView();
    }
}
