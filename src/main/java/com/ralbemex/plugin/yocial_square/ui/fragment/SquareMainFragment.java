/*
 * Shows a paged feed of moments and activities, with an optional banner row first, in a
 * pull-to-refresh list with load-more. Loading is a chain: requestDynamicList asks the view model
 * for banner data, the banner observer in bindData then requests the feed page, and the feed
 * observer either replaces or appends adapter rows depending on currentPage. Row taps open detail
 * screens, and child-view taps route to profiles, toggle likes, join activities, share, or open a
 * map; like and join results come back through LiveData keyed per request. EventBus events patch
 * the flags and counts of the row at the position they carry. Registration with EventBus happens
 * in onCreate and ends in onDestroy.
 */
package com.ralbemex.plugin.yocial_square.ui.fragment;

import android.animation.Animator;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.base.fragment.ProjectFragment;
import com.ralbemex.plugin.yocial_square.bean.CommentsChangeStatusEvent;
import com.jd.yocial.baselib.event.DetailDeletedSuccessEvent;
import com.jd.yocial.baselib.event.JoinEventsSuccessEvent;
import com.jd.yocial.baselib.event.LikeChangeStatusEvent;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.map.BaiduMapActivity;
import com.jd.yocial.baselib.map.BaiduMapPointBean;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.rv.adapter.OnItemChildClickListener;
import com.jd.yocial.baselib.rv.adapter.OnItemClickListener;
import com.jd.yocial.baselib.rv.adapter.OnListItemClickListener;
import com.jd.yocial.baselib.rv.adapter.ViewHolder;
import com.jd.yocial.baselib.support.UserHelper;
import com.jd.yocial.baselib.util.DisPlayUtil;
import com.jd.yocial.baselib.util.GsonUtils;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.util.NetStateUtil;
import com.jd.yocial.baselib.util.ToastUtil;
import com.jd.yocial.baselib.widget.share.ShareKit;
import com.jd.yocial.baselib.widget.share.ShareStyle;
import com.jd.yocial.baselib.widget.view.Dialog;
import com.jd.yocial.baselib.widget.view.FloatActionMenu;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.ralbemex.places.yocial_places.bean.BannerBean;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.adapter.SquareListAdapter;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.ui.activity.DynamicDetailActivity;
import com.ralbemex.plugin.yocial_square.ui.activity.EventTabListActivity;
import com.ralbemex.plugin.yocial_square.ui.activity.EventsDetailActivity;
import com.ralbemex.plugin.yocial_square.ui.activity.PublishDynamicActivity;
import com.ralbemex.plugin.yocial_square.ui.activity.PublishEventsActivity;
import com.ralbemex.plugin.yocial_square.view.PushToast;
import com.ralbemex.plugin.yocial_square.viewModel.SquareBaseViewModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import transferee.transfer.Transferee;

/**
 * Acts as its own listener for row taps, child-view taps, pull-to-refresh and load-more, so all
 * these callbacks read and write the same fields below, chiefly currentPage and mListAdapter.
 */
public class SquareMainFragment extends ProjectFragment<SquareBaseViewModel> implements
        OnItemClickListener<DynamicListBeanNew.ListBean>,
        OnRefreshListener,
        OnLoadMoreListener,
        OnListItemClickListener,
        OnItemChildClickListener {

    MutiRefreshRecyclerView srvSquare;
    FloatActionMenu famAdd;
    ImageView ivLike;
    TextView tvLike, tvTitleDefault, tvTitleFocus;
    LinearLayout llLikeLayout;
    LottieAnimationView lottielike, mLottieView;
    private RelativeLayout rlTitleLayout;
    private DisplayImageOptions options;
    private Transferee transfereeLoader;
    private SquareListAdapter mListAdapter;
    /**
     * Time in milliseconds of the title tap that opened the current double-tap window; it starts
     * at 0, so the first tap only records a time.
     */
    private long firstClick;
    private String pinTest;
    /**
     * Synthetic row of type banner that wraps the latest banner result; it is rebuilt only when a
     * banner result arrives while currentPage is 1, and the feed observer reads it on page 1.
     */
    private DynamicListBeanNew.ListBean bannerBean;
    /**
     * Row behind the most recent child-view click, overwritten on every such click.
     */
    private DynamicListBeanNew.ListBean dataItemBean;
    private String userSmaImageUrl;
    private UserInfoBean userInfo;
    ArrayList<DynamicListBeanNew.ListBean> mFeedList = new ArrayList<>();
    /**
     * currentPage is 1-based: at 1 the next feed result replaces the list, and above 1 it is
     * appended. time counts scroll steps in GoTopTask.
     */
    int time, currentPage, itemClickPosition;

    /**
     * Delivered on the main thread, so adapter changes here need no extra thread handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChangeStatusEvent(LikeChangeStatusEvent event) {
        if (event != null && mListAdapter.getData() != null) {
            int itemPosition = event.getItemPosition();
            // Only positions inside the current data are applied; with 5 rows, position 5 or more
            // is ignored.
            if (mListAdapter.getData().size() > itemPosition) {
                DynamicListBeanNew.ListBean itemEventBean = mListAdapter.getData().get(itemPosition);
                if (event.isLiked()) {
                    mListAdapter.getItem(itemPosition).setSelfLiked(true);
                    itemEventBean.setLikeCount(itemEventBean.getLikeCount() + 1);
                } else {
                    mListAdapter.getItem(itemPosition).setSelfLiked(false);
                    // The count never goes below zero: 3 becomes 2, 1 becomes 0, and 0 stays 0.
                    itemEventBean.setLikeCount(itemEventBean.getLikeCount() > 1 ? itemEventBean.getLikeCount() - 1 : 0);
                }
                mListAdapter.notifyItemChanged(itemPosition);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentsChangeStatusEvent(CommentsChangeStatusEvent event) {
        if (event != null && mListAdapter.getData() != null) {
            int itemPosition = event.getItemPosition();
            if (mListAdapter.getData().size() > itemPosition) {
                DynamicListBeanNew.ListBean itemEventBean = mListAdapter.getData().get(itemPosition);
                // The event carries the absolute comment count, so the row's count is replaced
                // rather than adjusted by one.
                itemEventBean.setCommentCount(event.getCommentCount());
                mListAdapter.notifyItemChanged(itemPosition);
            }
        }
    }

    /**
     * Sticky, so the most recent join event posted before registration is also delivered when the
     * fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onJoinEventsSuccessEvent(JoinEventsSuccessEvent event) {
        // Acts only on a join, not a leave, and only once userInfo has been read in initData,
        // since the current user's avatar is needed.
        if (event != null && event.isJoined() && mListAdapter.getData() != null && userInfo != null) {
            int itemPosition = event.getItemPosition();
            if (mListAdapter.getData().size() > itemPosition) {
                DynamicListBeanNew.ListBean itemEventBean = mListAdapter.getData().get(itemPosition);
                itemEventBean.setSelfJoined(true);
                List<String> avatars;
                // The row's existing avatar list is reused and extended, or a new list is made
                // when the row had none.
                if (itemEventBean.getJoinerAvatars() != null) {
                    avatars = itemEventBean.getJoinerAvatars();
                } else {
                    avatars = new ArrayList<>();
                }
                Log.d("avatarsSizePre", avatars.size() + "");
                userSmaImageUrl = userInfo.getYunSmaImageUrl();
                avatars.add(userSmaImageUrl);
                Log.d("avatarsSizeEnd", avatars.size() + "");
                itemEventBean.setJoinerAvatars(avatars);
                // Unlike requestJoinEvents, this path adds the avatar but leaves the join count
                // unchanged.
                mListAdapter.setItem(itemPosition, itemEventBean);
                mListAdapter.notifyItemChanged(itemPosition);

            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDetailDeletedSuccessEvent(DetailDeletedSuccessEvent event) {
        // Only events whose router type is the string "0" trigger a refresh, and nothing happens
        // while offline.
        if (NetStateUtil.isNetworkAvalible(getActivity()) && event != null && "0".equals(event.getRouterType())) {
            if (mListAdapter.getData() != null && mListAdapter.getData().size() > 0) {
                // Scrolls to the top only when rows exist, then starts a refresh so the list is
                // reloaded from page 1.
                srvSquare.scrollTo(0, 0);
            }
            srvSquare.autoRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber methods above receive
        // events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        PushToast.getInstance().init(getActivity());
        // Image options passed to the adapter: a placeholder while loading, RGB_565 to use two
        // bytes per pixel instead of four, memory and disk caching, and the view is reset before
        // each load so recycled rows don't briefly show an old image.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_pic_loading_tag)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        transfereeLoader = Transferee.getDefault(getActivity());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
        tvTitleDefault = mRootView.findViewById(R.id.tv_title_default);
        tvTitleFocus = mRootView.findViewById(R.id.tv_title_focus);
        rlTitleLayout = mRootView.findViewById(R.id.rl_title_layout);
        srvSquare = mRootView.findViewById(R.id.srv_square);
        famAdd = mRootView.findViewById(R.id.fam_add);
        // Two menu buttons are added in order; the click handler below sees index 1 or 2 for them.
        famAdd.addButton(com.jd.android.sdk.partnerlib.R.drawable.lib_fam_moment, "动态")
                .addButton(com.jd.android.sdk.partnerlib.R.drawable.lib_fam_events, "活动")
                .setOnMenuClickListener(new FloatActionMenu.OnMenuClickListener() {
                    @Override
                    public void onMenuClickEvent(View v, int index) {
                        switch (index) {
                            case 1:
                                // Publishing a moment has no user check; only the activity button
                                // goes through UserHelper.checkUserAction first.
                                JDMaUtils.sendClickData(mContext, "post_moment_1564972704233|1", "post_moment", "点击发布动态按钮", "");
                                startActivity(new Intent(getActivity(), PublishDynamicActivity.class));
                                break;
                            case 2:
                                if (UserHelper.checkUserAction(getActivity(), 2)) {
                                    JDMaUtils.sendClickData(mContext, "post_activity_1564972809305|1", "post_activity", "点击活动发布按钮", "");
                                    startActivity(new Intent(getActivity(), PublishEventsActivity.class));
                                }
                                break;
                            default:
                                break;
                        }
                        // The menu is collapsed after every click, including indexes that match no
                        // case.
                        famAdd.collapse();
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main_square;
    }

    @Override
    protected int getPlaceholderViewId() {
        // The list view's id is handed to the base fragment as its placeholder view.
        return R.id.srv_square;
    }

    @Override
    protected boolean isOpenPlug() {
        return true;
    }

    @Override
    protected void initData() {
        // User info is read once here; if it is null, join results and join events cannot add the
        // user's avatar.
        userInfo = UserInfoBean.getInstance().getInfo();
        srvSquare.getRecyclerView().stopNestedScroll();
        // Turning off clipping lets rows draw outside their bounds, and the adapter as
        // drawing-order callback decides which row is drawn over which.
        srvSquare.getRecyclerView().setClipChildren(false);
        srvSquare.getRecyclerView().setClipToPadding(false);
        srvSquare.setEnableOverScrollDrag(true);
        srvSquare.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListAdapter = new SquareListAdapter(srvSquare.getRecyclerView(), options, transfereeLoader, getActivity());
        srvSquare.getRecyclerView().setChildDrawingOrderCallback(mListAdapter);
        mListAdapter.setOnListItemClickListener(this);
        mListAdapter.setOnItemChildClickListener(this);
        srvSquare.setOnRefreshListener(this);
        srvSquare.setOnLoadMoreListener(this);
        srvSquare.setAdapter(mListAdapter);
        // Page 1 makes the first feed result replace the list instead of appending to it.
        currentPage = 1;
        requestDynamicList();
    }

    /**
     * The page number is advanced before the request. It is set back by a refresh or reload, and
     * by a load-more that cannot be sent while offline.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: on page 3 offline, this makes it 4 and requestDynamicList sets it back to 3, so
        // the next attempt asks for page 4 again.
        currentPage++;
        requestDynamicList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the feed observer clear the adapter and rebuild the banner row.
        currentPage = 1;
        requestDynamicList();
    }

    /**
     * The banner is always fetched first, and the feed page is requested only from the banner
     * observer. If the banner result is null, no feed request is made for this page. When offline,
     * this stops the refresh and load-more indicators and undoes the load-more's page advance.
     */
    private void requestDynamicList() {
        if (!NetStateUtil.isNetworkAvalible(getActivity())) {
            srvSquare.finishRefresh();
            srvSquare.finishLoadMore();
            // Only a load-more advanced the page, so page 1 is left alone.
            if (currentPage != 1) {
                currentPage--;
            }
        } else {
            showLoadingDialog();
            if (currentPage != 1) {
                // For later pages, load-more is disabled while the request runs; the feed observer
                // re-enables it on data, and setRefreshAndLoadStatus keeps it off when no data
                // arrives.
                srvSquare.setLoadMoreEnable(false);
            }
            // The result lands in the BannerBean observer bound in bindData, which then asks for
            // the feed page.
            viewModel.getBannerDataResult();
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Observers are tied to the fragment lifecycle, so they stop receiving values once the
        // fragment is destroyed.
        viewModel.getLiveData(BannerBean.class).observe(this, new Observer<BannerBean>() {
            @Override
            public void onChanged(@Nullable BannerBean result) {
                if (result != null) {
                    // On later pages the banner row from the last page-1 banner is kept and not
                    // rebuilt.
                    if (currentPage == 1) {
                        bannerBean = new DynamicListBeanNew.ListBean();
                        bannerBean.setType("banner");
                        bannerBean.setBannerBeans(result);
                    }
                    showLoadingDialog();
                    // The feed is requested for whatever currentPage holds when the banner result
                    // arrives.
                    viewModel.getSquareFeedList(currentPage);
                }
            }
        });
        viewModel.getLiveData(DynamicListBeanNew.class).observe(this, new Observer<DynamicListBeanNew>() {
            @Override
            public void onChanged(@Nullable DynamicListBeanNew result) {
                if (result != null && result.getList() != null) {
                    // Logs the fetched size against the rows already in the adapter before any
                    // change is made.
                    Log.d("requestSize:", result.getList().size() + "++++" + "ListAdapterSize:" + mListAdapter.getData().size());
                }
                if (result != null && result.getList() != null && result.getList().size() > 0) {
                    showSuccessView();
                    List<DynamicListBeanNew.ListBean> listBeans = result.getList();
                    for (DynamicListBeanNew.ListBean bean : listBeans) {
                        // Fresh rows start with the like animation flag off; the like handlers set
                        // it on only for the row just toggled.
                        bean.setShowLottie(false);
                    }
                    if (currentPage == 1) {
                        // The adapter is cleared, and the banner put first only when the banner
                        // has at least one entry.
                        mListAdapter.clear();
                        if (bannerBean != null && bannerBean.getBannerBeans() != null && bannerBean.getBannerBeans().getBannerDTOS() != null && bannerBean.getBannerBeans().getBannerDTOS().size() > 0) {
                            mListAdapter.addFirstItem(bannerBean);
                        }
                        mListAdapter.addMoreData(listBeans);
                        srvSquare.finishRefresh();
                        // Clears any earlier end-of-data state so load-more works again after a
                        // refresh.
                        srvSquare.setNoMoreData(false);
                        srvSquare.setEnableLoadMore(true);
                        srvSquare.setLoadMoreEnable(true);
                        // The toast reports the number of fetched rows, e.g. 10 rows gives a count
                        // of 10, not counting the banner.
                        PushToast.getInstance().createToast("为您更新了" + result.getList().size() + "条内容~");
                        mListAdapter.cleanStatus();
                    } else {
                        //没有数据时设置没有更多数据
                        if (result.getList().size() == 0) {
                            setRefreshAndLoadStatus();
                            return;
                        }
                        mListAdapter.addMoreData(listBeans);
                        srvSquare.finishLoadMore();
                        srvSquare.setEnableLoadMore(true);
                        srvSquare.setLoadMoreEnable(true);
                        PushToast.getInstance().createToast("为您更新了" + result.getList().size() + "条内容~");
                    }
                } else {
                    // Covers a null result, a null list and an empty list alike.
                    setRefreshAndLoadStatus();
                }
                hideLoadingDialog();
            }
        });
        // Feed errors come through a separate string key rather than the DynamicListBeanNew data.
        viewModel.getLiveDataByKey("square_feed_list_error").observe(this, new android.arch.lifecycle.Observer<Object>() {
            @Override
            public void onChanged(@android.support.annotation.Nullable Object o) {
                setRefreshAndLoadStatus();
                // Runs after setRefreshAndLoadStatus, so on page 1 the error view follows the
                // empty view.
                showErrorView();
                hideLoadingDialog();
            }
        });
    }

    /**
     * Ends both indicators and marks the list as having no more data. The empty view is shown only
     * on page 1, so rows already loaded stay visible when a later page is empty.
     */
    private void setRefreshAndLoadStatus() {
        if (currentPage == 1) {
            showEmptyView();
        }
        srvSquare.finishRefresh();
        srvSquare.finishLoadMore();
        srvSquare.setNoMoreData(true);
        srvSquare.setEnableLoadMore(false);
        srvSquare.setLoadMoreEnable(false);
    }

    @Override
    public void onItemClick(ViewHolder viewHolder, DynamicListBeanNew.ListBean dataBean, int position) {

    }

    @Override
    public void onListItemClick(ViewGroup parent, View itemView, int position) {
        // Collapses the floating menu so it doesn't stay open over the opened screen.
        famAdd.collapse();
        DynamicListBeanNew.ListBean dataBean = mListAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        // The whole row goes into the bundle, along with its adapter position and a router type of
        // 0 for a plain card tap.
        bundle.putParcelable("item_detail_bean", dataBean);
        bundle.putInt("item_position", position);
        bundle.putInt("routerType", 0);
        Map<String, Object> map = new HashMap<>();
        // Only moment and activity rows navigate; a banner row or any other type does nothing
        // here.
        if ("moment".equals(dataBean.getType())) {
            Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            map.put("moment_id", dataBean.getMomentId());
            JDMaUtils.sendClickData(mContext, "plaza_1564972378829|2", "plaza", "点击动态卡片", JSON.toJSONString(map));
        } else if ("activity".equals(dataBean.getType())) {
            Intent intent = new Intent(getActivity(), EventsDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            map.put("activity_id", dataBean.getActivityId());
            JDMaUtils.sendClickData(mContext, "plaza_1564972378829|3", "plaza", "点击活动卡片", JSON.toJSONString(map));
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Dispatch is by row type first, then by the id of the tapped child view; taps on other
        // child ids do nothing.
        dataItemBean = mListAdapter.getData().get(position);
        if ("moment".equals(dataItemBean.getType())) {//动态
            if (childView.getId() == R.id.iv_header) {
                if (dataItemBean.getPoster() != null && !TextUtils.isEmpty(dataItemBean.getPoster().getUserId())) {
                    // appendQueryParameter encodes the user id, so an id holding spaces or
                    // ampersands reaches the router intact.
                    Uri uri = Uri.parse("yocial://person/?");
                    RouterManger.route(uri.buildUpon().appendQueryParameter("userId", dataItemBean.getPoster().getUserId()).build().toString(),getActivity());
                } else {
                    Toasts.fail("用户ID为空~");
                }
            } else if (childView.getId() == R.id.ll_commit) {
                Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("item_detail_bean", dataItemBean);
                bundle.putInt("item_position", position);
                // Same detail screen as a card tap, but with router type 2 for an entry through
                // the comment button.
                bundle.putInt("routerType", 2);
                intent.putExtras(bundle);
                startActivity(intent);
                Map<String, Object> map = new HashMap<>();
                map.put("moment_id", dataItemBean.getMomentId());
                JDMaUtils.sendClickData(mContext, "plaza_1564972528989|2", "plaza", "点击评论按钮", JSON.toJSONString(map));
            } else if (childView.getId() == R.id.ll_like) {
                // The like child view is the LinearLayout holding the icon, count and animation
                // views, which are looked up inside it.
                llLikeLayout = (LinearLayout) childView;
                ivLike = llLikeLayout.findViewById(R.id.iv_like);
                tvLike = llLikeLayout.findViewById(R.id.tv_like);
                lottielike = llLikeLayout.findViewById(R.id.lottielike);
                String resouceType = "moment";
                // The like button stays disabled until the request's result arrives, success or
                // failure; binding the row again also enables it.
                childView.setEnabled(false);
                // The current liked flag picks the request: a liked row sends an unlike, any other
                // row sends a like.
                if (dataItemBean.isSelfLiked()) {
                    requestDisLikeDelete(resouceType, position, ivLike, lottielike, tvLike, childView);
                } else {
                    requestLikeCreate(resouceType, position, ivLike, lottielike, tvLike, childView);
                }
            } else if (childView.getId() == R.id.ll_shared) {
                DynamicShared(dataItemBean);
            } else if (childView.getId() == R.id.tv_item_location) {
                // An empty coordinate does nothing; a value without a comma shows a coordinate
                // error toast.
                String coordinate = dataItemBean.getCoordinate();
                if (!TextUtils.isEmpty(coordinate)) {
                    // Only the first two comma-separated parts are used; any further parts are
                    // ignored.
                    String[] coordinateSplit = coordinate.split(",");
                    if (coordinateSplit.length < 2) {
                        Toasts.text("坐标系异常");
                    } else {
                        double longitude, latitude;
                        // 绝对值不超过90的第一个值视为纬度
                        if (Math.abs(Double.valueOf(coordinateSplit[0])) <= 90) {
                            longitude = Double.valueOf(coordinateSplit[1]);
                            latitude = Double.valueOf(coordinateSplit[0]);
                        } else {
                            longitude = Double.valueOf(coordinateSplit[0]);
                            latitude = Double.valueOf(coordinateSplit[1]);
                        }
                        // LatLng takes latitude first, so the values are passed in that order
                        // whatever order the string used.
                        BaiduMapActivity.launch(getActivity(), new BaiduMapPointBean(dataItemBean.getLocation(), dataItemBean.getAddress(), new LatLng(latitude, longitude)));
                    }
                }
            }
        } else if ("activity".equals(dataItemBean.getType())) {//活动
            if (childView.getId() == R.id.iv_header) {
                if (dataItemBean.getPoster() != null && !TextUtils.isEmpty(dataItemBean.getPoster().getUserId())) {
                    Uri uri = Uri.parse("yocial://person/?");
                    RouterManger.route(uri.buildUpon().appendQueryParameter("userId", dataItemBean.getPoster().getUserId()).build().toString(),getActivity());
                } else {
                    Toasts.fail("用户ID为空~");
                }
            } else if (childView.getId() == R.id.tv_more_events) {
                startActivity(new Intent(getActivity(), EventTabListActivity.class));
                JDMaUtils.sendClickData(mContext, "plaza_1564972378829|4", "plaza", "点击“查看更多活动”", "");
            } else if (childView.getId() == R.id.tv_events_attend) {
                // A row already marked joined sends no request.
                if (!dataItemBean.isSelfJoined()) {
                    requestJoinEvents(dataItemBean.getActivityId(), position, dataItemBean);
                }
            }
        }
    }

    private void requestLikeCreate(String resourceType, int position, ImageView ivLike,
                                   LottieAnimationView lottielike, TextView tvLike, View childView) {
        DynamicListBeanNew.ListBean dataBean = mListAdapter.getData().get(position);
        // The result key is the moment id plus "Create", so results for different moments don't
        // mix, and the observer is added before the request is sent so the result is not missed.
        String liveDataKey = dataBean.getMomentId() + "Create";
        viewModel.getLiveDataByKey(liveDataKey).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                hideLoadingDialog();
                if (result != null) {
                    // The liked-state guard applies the change only once even if more than one
                    // observer on this key receives the same value.
                    if (!dataBean.isSelfLiked()) {
                        dataBean.setSelfLiked(true);
                        dataBean.setShowLottie(true);
                        dataBean.setLikeCount(dataBean.getLikeCount() + 1);
                        mListAdapter.notifyItemChanged(position);
                        childView.setEnabled(true);
                        // Reports a points task to UserHelper after each like that is applied.
                        UserHelper.completeUserPointsTask(3, 10, 10);
                        Log.d("result_publishDynamic", "onNext:" + GsonUtils.toJson(result));
                        Map<String, Object> map = new HashMap<>();
                        map.put("moment_id", dataBean.getMomentId());
                        JDMaUtils.sendClickData(mContext, "plaza_1564972528989|5", "plaza", "点赞", JSON.toJSONString(map));
                    }
                } else {
                    childView.setEnabled(true);
                    ToastUtil.show(getActivity(), "点赞失败，请重试");
                }
            }
        });
        showLoadingDialog();
        viewModel.getLikeCreateResult(dataBean.getMomentId(), resourceType);
    }

    private void requestDisLikeDelete(String resourceType, int position, ImageView ivLike,
                                      LottieAnimationView lottielike, TextView tvLike, View childView) {
        DynamicListBeanNew.ListBean dataBean = mListAdapter.getData().get(position);
        // Keyed by moment id plus "Delete", separate from the like key so the two requests never
        // answer each other.
        String liveDataKey = dataBean.getMomentId() + "Delete";
        viewModel.getLiveDataByKey(liveDataKey).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                // Sets the page status to hide the dialog as well as calling hideLoadingDialog
                // directly.
                viewModel.getPageStatus().setValue(PageStatus.DialogHideStatus);
                hideLoadingDialog();
                if (result != null) {
                    if (dataBean.isSelfLiked()) {
                        dataBean.setSelfLiked(false);
                        dataBean.setShowLottie(true);
                        // Floors at zero: 1 becomes 0 and 0 stays 0.
                        dataBean.setLikeCount(dataBean.getLikeCount() >= 1 ? dataBean.getLikeCount() - 1 : 0);
                        mListAdapter.notifyItemChanged(position);
                        childView.setEnabled(true);
                        Log.d("result_publishDynamic", "onNext:" + GsonUtils.toJson(result));
                        Map<String, Object> map = new HashMap<>();
                        map.put("moment_id", dataBean.getMomentId());
                        JDMaUtils.sendClickData(mContext, "plaza_1564972528989|6", "plaza", "取消点赞", JSON.toJSONString(map));
                    }
                } else {
                    childView.setEnabled(true);
                    ToastUtil.show(getActivity(), "取消点赞失败，请重试");
                }
            }
        });
        showLoadingDialog();
        viewModel.getLikeDeleteResult(dataBean.getMomentId(), resourceType);
    }

    private void requestJoinEvents(String resouceId, int position, DynamicListBeanNew.ListBean dataBean) {
        // Earlier observers for this activity id are removed first, so only one observer reacts to
        // this request's result.
        viewModel.getLiveDataByKey(resouceId).removeObservers(this);
        viewModel.getLiveDataByKey(resouceId).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                hideLoadingDialog();
                // Success needs both a non-null result and user info, because the user's avatar is
                // appended; otherwise the failure toast is shown.
                if (result != null && userInfo != null) {
                    dataBean.setSelfJoined(true);
                    List<String> avatars;
                    if (dataBean.getJoinerAvatars() != null) {
                        avatars = dataBean.getJoinerAvatars();
                    } else {
                        avatars = new ArrayList<>();
                    }
                    userSmaImageUrl = userInfo.getYunSmaImageUrl();
                    avatars.add(userSmaImageUrl);
                    dataBean.setJoinerAvatars(avatars);
                    // Unlike the join event handler, this path also adds one to the join count.
                    dataBean.setJoinCount(dataBean.getJoinCount() + 1);
                    mListAdapter.setItem(position, dataBean);
                    mListAdapter.notifyItemChanged(position);
                    UserHelper.completeUserPointsTask(3, 13, 13);
                    new Dialog.Builder(getActivity())
                            .setIcon(Dialog.ICON_GOOD)
                            .setContent("加入成功")
                            .setContent("加入活动成功，要记得准时参加哟~")
                            .setPositiveBtn("我知道了", new Dialog.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View which) {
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
        showLoadingDialog();
        viewModel.getJoinEventsResult(dataBean.getActivityId());
    }

    @Override
    protected void initListener() {
        rlTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two taps within 2000 ms scroll to the top. Example: a tap records t, and a tap
                // at t+1500 scrolls; firstClick is not updated on a scroll, so further taps before
                // t+2000 also scroll.
                if (System.currentTimeMillis() - firstClick < 2000) {
                    srvSquare.getRecyclerView().smoothScrollToPosition(0);
                } else {
                    firstClick = System.currentTimeMillis();
                }
            }
        });
        // Height in pixels over which the two titles cross-fade, from 65 dp at the device density.
        int toolbarHeight = DisPlayUtil.dp2px(getActivity(), 65);
        srvSquare.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Sum of vertical scroll deltas since the listener was added, so scrolling back up
            // lowers it.
            int mDistanceY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mDistanceY += dy;
                if (mDistanceY <= toolbarHeight) {
                    // Example: with a 195-pixel height, 97 pixels of scroll gives about 0.5,
                    // showing both titles at half opacity.
                    float scale = (float) mDistanceY / toolbarHeight;
                    float alpha = scale * 1;
                    tvTitleDefault.setAlpha(1 - alpha);
                    tvTitleFocus.setAlpha(alpha);
                } else {
                    // Past the height, only the focus title is visible.
                    tvTitleFocus.setAlpha(1);
                    tvTitleDefault.setAlpha(0);
                }
            }
        });
    }

    private void DynamicShared(DynamicListBeanNew.ListBean dataBean) {
        String imageUrl = "";
        String imageLocalUrl = "";
        ShareStyle shareStyle;
        String linkUrl;
        // Moment rows share with the moments style and a moment link; every other type is shared
        // as an activity with an activity link.
        if ("moment".equals(dataBean.getType())) {
            shareStyle = ShareStyle.MOMENTS;
            linkUrl = "https://share.example/share/#/moment?momentId=" + dataBean.getMomentId();
        } else {
            shareStyle = ShareStyle.ACTIVITY;
            linkUrl = "https://share.example/share/#/activity?activityId=" + dataBean.getActivityId();
        }
        //内容过长截取
        String contentStr;
        // Content longer than 30 characters is cut to its first 30; shorter or empty content is
        // used as is.
        if (!TextUtils.isEmpty(dataBean.getContent()) && dataBean.getContent().length() > 30) {
            contentStr = dataBean.getContent().substring(0, 30);
        } else {
            contentStr = dataBean.getContent();
        }
        // The first image of the row is shared when there is one; otherwise a bundled logo file
        // name is given as the local image.
        if (dataBean.getImages() != null && dataBean.getImages().size() > 0) {
            imageUrl = dataBean.getImages().get(0);
        } else {
            imageLocalUrl = "baselib_app_logo.png";
        }
        new ShareKit.Builder()
                .shareStyle(shareStyle)
                .flavors(new String[]{"all"})
                .desc(contentStr)
                .linkUrl(linkUrl)
                .imageNetUrl(imageUrl)
                .imageLocalPath(imageLocalUrl)
                .callback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Only a completed share reports a points task; errors and cancels do
                        // nothing.
                        UserHelper.completeUserPointsTask(3, 14, 14);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                })
                .build()
                .show(getActivity().getSupportFragmentManager());
    }

    /**
     * Plays a one-shot like or unlike animation over the like button for the given row; nothing
     * happens if the adapter has no item at that position, though the animation view is made
     * visible first.
     */
    private void loadLottieView(final ImageView ivLike, final LottieAnimationView lottielike, boolean isSelfLiked, final View childView, final int itemClickPosition) {
        lottielike.setVisibility(View.VISIBLE);
        if (mListAdapter.getItem(itemClickPosition) != null) {
            DynamicListBeanNew.ListBean item = mListAdapter.getItem(itemClickPosition);
            int resId;
            if (isSelfLiked) {
                resId = R.raw.lottie_like;
            } else {
                resId = R.raw.lottie_dislike;
            }
            // The composition loads asynchronously, and playback starts only once it arrives.
            LottieCompositionFactory.fromRawRes(getContext(), resId)
                    .addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition lottieComposition) {
                            lottielike.setComposition(lottieComposition);
                            lottielike.setRepeatCount(0);
                            lottielike.playAnimation();
                        }
                    });
            // A new animator listener is added on every call, so each run ends by re-enabling the
            // like button, hiding the animation view and rebinding the row.
            lottielike.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    lottielike.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    childView.setEnabled(true);
                    lottielike.setEnabled(false);
                    lottielike.pauseAnimation();//先停止动画
                    lottielike.setVisibility(View.GONE);
                    mListAdapter.notifyItemChanged(itemClickPosition);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    /**
     * 重新获取列表
     */
    public void reload() {
        if (!NetStateUtil.isNetworkAvalible(getActivity())) {
            Toasts.fail("当前网络异常，请检查网络状态~");
        } else {
            // Goes straight to the feed request without fetching the banner again, so a page-1
            // result reuses the banner row kept from the last banner fetch.
            currentPage = 1;
            viewModel.getSquareFeedList(currentPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page view each time the fragment resumes, not only on first display.
        JDMaUtils.sendPagePv(getActivity(), "plaza", "广场", null);
    }

    /**
     * Scrolls the list toward the top in steps from a given position, with a short pause between
     * steps on a worker thread.
     */
    private class GoTopTask extends AsyncTask<Integer, Integer, String> {
        @Override
        protected void onPreExecute() {
            // time is a fragment field, so it is reset before each run to restart the step cap.
            time = 0;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            //在worker thread运行，不允许更新界面
            for (int i = params[0]; i >= 0; i--) {
                publishProgress(i); //调用publishProgress会触发到onProgressUpdate执行
                time++;
                if (time > 15) {
                    publishProgress(0);
                    break;
                }
                try {
                    // A 5 ms pause between steps spaces out the scroll requests on the UI thread.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            //在UI线程运行，允许更新界面
            srvSquare.getRecyclerView().smoothScrollToPosition(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            //在UI线程运行，允许更新界面
            super.onPostExecute(s);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
