/*
 * Shows the detail page for one event: a list with a header row and paged comments, a bottom bar
 * for liking, commenting, sharing and joining, and an emoji keyboard panel for writing comments
 * and replies. initView builds the list and adapter and registers for EventBus; initData reads the
 * intent, either as a deep link or as a parcelled row bean, and wires the bottom-bar buttons;
 * bindData observes the view model's LiveData results and then requests the detail. The detail
 * result rebuilds the header row and requests the first comment page. Like, join, comment and
 * delete changes are posted on EventBus with itemPosition, so the screen that opened this page can
 * update that row.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.gyf.immersionbar.ImmersionBar;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.ralbemex.plugin.yocial_square.bean.CommentsChangeStatusEvent;
import com.jd.yocial.baselib.event.DetailDeletedSuccessEvent;
import com.jd.yocial.baselib.event.JoinEventsSuccessEvent;
import com.jd.yocial.baselib.event.LikeChangeStatusEvent;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPreviewActivity;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.map.BaiduMapActivity;
import com.jd.yocial.baselib.map.BaiduMapPointBean;
import com.jd.yocial.baselib.net.exception.ApiException;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.rv.adapter.OnItemChildClickListener;
import com.jd.yocial.baselib.rv.adapter.OnListItemClickListener;
import com.jd.yocial.baselib.support.UserHelper;
import com.jd.yocial.baselib.util.DisPlayUtil;
import com.jd.yocial.baselib.util.GsonUtils;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.util.KeyboardUtil;
import com.jd.yocial.baselib.util.NetStateUtil;
import com.jd.yocial.baselib.util.ToastUtil;
import com.jd.yocial.baselib.widget.share.ShareKit;
import com.jd.yocial.baselib.widget.share.ShareStyle;
import com.jd.yocial.baselib.widget.view.Dialog;
import com.jd.yocial.baselib.widget.view.EmptyView;
import com.jd.yocial.baselib.widget.view.MultiStateView;
import com.jd.yocial.baselib.widget.view.OnNoDoubleClickListener;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.jd.yocial.baselib.widget.view.keyboardlayout.widget.KeyboardSwitchPanelFrameLayout;
import com.jd.yocial.baselib.widget.view.keyboardview.widget.EmoticonsEditText;
import com.jd.yocial.baselib.widget.view.keyboardview.widget.FuncLayout;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.R2;
import com.ralbemex.plugin.yocial_square.adapter.EventsDetailAdapter;
import com.ralbemex.plugin.yocial_square.bean.DetailBean;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.util.ColorUtil;
import com.ralbemex.plugin.yocial_square.util.CommonKeyBoardUtils;
import com.ralbemex.plugin.yocial_square.util.DateUtils;
import com.ralbemex.plugin.yocial_square.view.CustomDialog;
import com.ralbemex.plugin.yocial_square.viewModel.DynamicDetailViewModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import common.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import keyboardview.DetailEmoticonsKeyBoard;
import keyboardview.QqUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: 活动详情页
 */
public class EventsDetailActivity extends ProjectActivity<DynamicDetailViewModel> implements OnListItemClickListener, OnItemChildClickListener, OnLoadMoreListener, FuncLayout.OnFuncKeyBoardListener, EmptyView.IClickEmptyListener {
    /**
     * Adapter rows use itemType 0 for the header at position 0, 1 for each comment and 2 for the
     * "no comments yet" placeholder row. Many checks below rely on this layout.
     */
    @BindView(R2.id.srv_events_detail)
    MutiRefreshRecyclerView srvEventsDetail;
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_back_black)
    ImageView ivBackBlack;
    @BindView(R2.id.iv_more_black)
    ImageView ivMoreBlack;
    @BindView(R2.id.rl_title_layout_default)
    RelativeLayout rlTitleLayoutDefault;
    @BindView(R2.id.rl_title_layout_move)
    RelativeLayout rlTitleLayoutMove;
    /**
     * Created in initView and attached to the list in initData. If initData ran first, a null
     * adapter would be set.
     */
    private EventsDetailAdapter mDetailAdapter;
    @BindView(R2.id.ll_comment_layout)
    LinearLayout llCommentLayout;
    @BindView(R2.id.ll_like_layout)
    LinearLayout llLikeLayout;
    @BindView(R2.id.iv_like)
    ImageView ivLike;
    @BindView(R2.id.tv_like)
    TextView tvLike;
    @BindView(R2.id.tv_comment)
    TextView tvComment;
    @BindView(R2.id.ll_shared_layout)
    LinearLayout llSharedLayout;
    @BindView(R2.id.iv_more)
    ImageView ivMore;
    @BindView(R2.id.btn_comment_commit)
    Button btnCommentCommit;
    /**
     * Either "common" (a comment on the event itself) or "reply" (a reply to a comment). Together
     * with resourceId it tells the send button what the next comment targets.
     */
    private String commentTypeStr;
    /**
     * requestCreateComment fills these just before sending. The root is always the event, while
     * the direct resource is the event or a comment.
     */
    private String rootResourceId,
            resourceId,
            rootResourceType,
            resourceType;
    private EmoticonsEditText editTextMessage;
    KeyboardSwitchPanelFrameLayout messageActivityBottomLayout;
    @BindView(R2.id.rl_bottom_layout)
    LinearLayout rlBottomLayout;
    /**
     * The emoji keyboard panel. It replaces rlBottomLayout while a comment is being written, and
     * showKeyBoardView switches between the two.
     */
    private DetailEmoticonsKeyBoard ekBar;
    /**
     * The event shown here. It comes from the intent extras on the normal path and is null on a
     * deep link until the detail response arrives, so click handlers check it first.
     */
    private DynamicListBeanNew.ListBean detailHeaderBean;
    /**
     * The next comment page to request, starting at 1. setCommentsList advances it after each
     * non-empty page.
     */
    int currentPage = 1;
    private ArrayList<DetailBean> commentBeans;
    /**
     * Kept up to date by the soft-keyboard monitor and read only in onPause.
     */
    private boolean iskbShow;
    private boolean isReply;
    /**
     * Picks whether the like button sends a create or a delete request. Set from the detail
     * response and flipped by the like observers.
     */
    private boolean selfLiked;
    /**
     * Set from the detail response, by the join observer, and by a matching sticky
     * JoinEventsSuccessEvent. The join button sends a request only while this is false.
     */
    private boolean selfJoined;
    private UserInfoBean userInfoBean;
    /**
     * Kept as a string on both intent paths. The value "2" opens the comment box as soon as the
     * page loads.
     */
    private String routerType;
    /**
     * Row index of this event in the list that opened the page. It travels in every change event
     * so that list can find the row.
     */
    private int itemPosition;
    /**
     * Adapter position of the comment picked for deletion. The delete-comment observer removes
     * this row once the server confirms.
     */
    private int commentsItemPosition;
    private ImageView tvCommentCommit;
    private String activityId;

    @BindView(R2.id.btn_join_activity)
    Button btnJoinActivity;

    /**
     * Delivered on the main thread, also when sticky at registration, before the header bean
     * exists; then it is ignored, as the detail request brings the joined state. Only a joined
     * event for this page's row changes anything.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onJoinEventsSuccessEvent(JoinEventsSuccessEvent event) {
        // The page reacts to its own postSticky from the join observer too, and that is the path
        // that disables the button after a join.
        if (event == null) return;
        if (event.isJoined() && event.getItemPosition() == itemPosition && detailHeaderBean != null) {
            selfJoined = true;
            detailHeaderBean.setSelfJoined(selfJoined);
            btnJoinActivity.setText("已加入");
            btnJoinActivity.setTextColor(Color.parseColor("#a3a9b1"));
            btnJoinActivity.setBackgroundResource(R.drawable.shape_stroke_e9ebf1);
            btnJoinActivity.setEnabled(false);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_event_detail;
    }

    @Override
    protected void initData() {
        // On the deep-link path, extras arrive as strings, so item_position is parsed from text.
        // No header bean is available, so only activityId drives the detail request.
        userInfoBean = UserInfoBean.getInstance().getInfo();
        Intent intent = getIntent();
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            if (intent.getStringExtra("activityId") != null) {
                activityId = intent.getStringExtra("activityId");
            }
            if (intent.getStringExtra("routerType") != null) {
                routerType = "" + intent.getStringExtra("routerType");
            }
            if (intent.getStringExtra("item_position") != null) {
                itemPosition = Integer.valueOf(intent.getStringExtra("item_position"));
            }
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            detailHeaderBean = getIntent().getExtras().getParcelable("item_detail_bean");
            activityId = detailHeaderBean.getActivityId();
            routerType = "" + getIntent().getExtras().getInt("routerType");
            itemPosition = getIntent().getExtras().getInt("item_position");
        }
        // Relies on mDetailAdapter having been created in initView.
        srvEventsDetail.setAdapter(mDetailAdapter);
        //初始化softkeyBar
        initEmoticonsKeyBoardBar();
        //打开评论
        llCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示软键盘
                editTextMessage.setText("");
                commentTypeStr = "common";
                resourceId = activityId;
                isReply = false;
                showKeyBoardView(true);
                Map<String, Object> map = new HashMap<>();
                map.put("activity_id", activityId);
                JDMaUtils.sendClickData(mContext, "plaza_1564972528989|2",
                        "activity_detail", "点击评论按钮", JSON.toJSONString(map));

            }
        });
        ivBackBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityHelper.onFinishActivity();
            }
        });

        llSharedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamicShared(false);
            }
        });

        llLikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the header bean exists. selfLiked picks create or delete, and
                // the result arrives in the "Create" or "Delete" observer, which also hides the
                // loading dialog shown here.
                if (detailHeaderBean != null && !TextUtils.isEmpty(detailHeaderBean.getActivityId())) {
                    String resourceType = "activity";
                    showLoadingDialog();
                    Map<String, Object> map = new HashMap<>();
                    map.put("activity_id", activityId);
                    if (selfLiked) {
                        JDMaUtils.sendClickData(mContext, "plaza_1564972528989|5",
                                "activity_detail", "取消点赞", JSON.toJSONString(map));
                        viewModel.getLikeDeleteResult(detailHeaderBean.getActivityId(), resourceType);
                    } else {
                        JDMaUtils.sendClickData(mContext, "plaza_1564972528989|5",
                                "activity_detail", "点赞", JSON.toJSONString(map));
                        viewModel.getLikeCreateResult(detailHeaderBean.getActivityId(), resourceType);
                    }

                }
            }
        });
        btnJoinActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailHeaderBean != null && !TextUtils.isEmpty(detailHeaderBean.getActivityId())) {
                    // A joined user's tap is ignored. A successful join is handled by the
                    // KEY_JOIN_EVENTS_SUCCESS observer in bindData.
                    if (!selfJoined) {
                        viewModel.getJoinEventsResult(EventsDetailActivity.this, detailHeaderBean.getActivityId());
                    }
                }
            }
        });
        // Opens the comment box aimed at the event, posted 500 ms later through a Handler rather
        // than called at once.
        if ("2".equals(routerType)) {
            commentTypeStr = "common";
            resourceId = activityId;
            isReply = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 需要执行的代码
                    showKeyBoardView(true);
                }
            }, 500);
        }
    }

    @Override
    protected void initView() {
        // Registered before any views are bound. A sticky join event may be delivered at once, and
        // onJoinEventsSuccessEvent ignores it while detailHeaderBean is null.
        EventBus.getDefault().register(this);
        // Binds the @BindView fields. Every later use of those views depends on this call.
        ButterKnife.bind(this);
        mToolbar.setVisibility(View.GONE);
        // Pull-to-refresh is off and only load-more paging is on. setCommentsList switches
        // load-more off once the last page is reached.
        srvEventsDetail.setEnableRefresh(false);
        srvEventsDetail.setEnableLoadMore(true);
        srvEventsDetail.setLayoutManager(new LinearLayoutManager(this));
        srvEventsDetail.stopNestedScroll();
        srvEventsDetail.setNestedScrollingEnabled(false);
        srvEventsDetail.getRecyclerView().setNestedScrollingEnabled(false);
        srvEventsDetail.getRecyclerView().stopNestedScroll();
        srvEventsDetail.setEnableOverScrollDrag(false);
        srvEventsDetail.setLayoutManager(new LinearLayoutManager(this));
        // Item and child clicks from the adapter come back to onListItemClick and onItemChildClick
        // in this class.
        mDetailAdapter = new EventsDetailAdapter(srvEventsDetail.getRecyclerView());
        mDetailAdapter.setOnListItemClickListener(this);
        mDetailAdapter.setOnItemChildClickListener(this);
        srvEventsDetail.setOnLoadMoreListener(this);
    }

    /**
     * ****************************************** 自定义表情键盘 **********************************************************
     */

    private void initEmoticonsKeyBoardBar() {
        // Looks up the text field and send icon inside the panel rather than in the whole activity
        // layout.
        ekBar = findViewById(R.id.ek_bar);
        editTextMessage = ekBar.findViewById(R.id.editTextMessage);
        tvCommentCommit = ekBar.findViewById(R.id.iv_comment_commit);
        ekBar.getEditTextView(editTextMessage);
        QqUtils.initEmoticonsEditText(editTextMessage);
        ekBar.addOnFuncKeyBoardListener(this);
        //监听软键盘状态
        CommonKeyBoardUtils.doMonitorSoftKeyWord(editTextMessage, new CommonKeyBoardUtils.OnSoftKeyWordShowListener() {
            @Override
            public void hasShow(boolean isShow) {
                iskbShow = isShow;
            }
        });
        //评论消息
        tvCommentCommit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                requestCreateComment(commentTypeStr, resourceId, "activity");
                Map<String, Object> map = new HashMap<>();
                map.put("activity_id", activityId);
                JDMaUtils.sendClickData(mContext, "plaza_1564972528989|3",
                        "activity_detail", "点击发布评论", JSON.toJSONString(map));

            }
        });
    }

    @Override
    protected void initListener() {
        // Unlike the bottom share button, the top-right button passes true, so the share sheet
        // also offers delete for one's own event or report for someone else's.
        ivMoreBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamicShared(true);
            }
        });
        //根据输入内容切换发送按钮
        editTextMessage.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // Shows the inactive send icon for empty input and the active one otherwise. It
                // does not block sending, which requestCreateComment checks for itself.
                tvCommentCommit.setImageResource(TextUtils.isEmpty(s) ? R.drawable.icon_square_send_inactive_tag : R.drawable.icon_square_send_active_tag);
                tvCommentCommit.setFocusable(true);
            }
        });
        // The height in pixels over which the two title bars cross-fade, from 65 dp converted for
        // the screen density.
        int toolbarHeight = DisPlayUtil.dp2px(this, 65);
        srvEventsDetail.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running total of vertical scroll. Each dy is added, so the total stands for the
            // distance from the top as long as scrolling starts there.
            int mDistanceY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll closes the comment box. showKeyBoardView(false) does nothing when no
                // keyboard height is measured.
                showKeyBoardView(false);
                mDistanceY += dy;
                // Inside the fade zone, alpha is the share of the zone already scrolled. For
                // example, with toolbarHeight 195 px (65 dp at density 3) and mDistanceY 78, alpha
                // is 0.4: the default bar and white back icon show at 0.6, and the moving bar,
                // black back icon and title at 0.4.
                if (mDistanceY <= toolbarHeight) {
                    float scale = (float) mDistanceY / toolbarHeight;
                    float alpha = scale * 1;
                    ivBack.setAlpha(1 - alpha);
                    ivBackBlack.setAlpha(alpha);
                    tvTitle.setAlpha(alpha);
                    rlTitleLayoutDefault.setAlpha(1 - alpha);
                    rlTitleLayoutMove.setAlpha(alpha);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    ivBackBlack.setAlpha(1.0f);
                    tvTitle.setAlpha(1.0f);
                    rlTitleLayoutDefault.setAlpha(0f);
                    rlTitleLayoutMove.setAlpha(1.0f);
                    getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setStatusBarColor(Color.WHITE);
                    }
                }
            }
        });
    }

    @Override
    protected void bindData() {
        super.bindData();

        // Each comment page response goes to setCommentsList, which appends rows and updates
        // paging.
        viewModel.getLiveData(DetailBean.CommentListBean.class).observe(this, new Observer<DetailBean.CommentListBean>() {
            @Override
            public void onChanged(@Nullable DetailBean.CommentListBean result) {
                //加载评论列表
                setCommentsList(result);
            }
        });

        //创建评论
        viewModel.getLiveData(DetailBean.CommentListBean.ListBean.class).observe(this, new Observer<DetailBean.CommentListBean.ListBean>() {
            @Override
            public void onChanged(@Nullable DetailBean.CommentListBean.ListBean result) {
                // 添加一条评论
                addCommentView(result);
            }
        });
        /**
         * 点赞
         */
        viewModel.getLiveDataByKey("Create").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                hideLoadingDialog();
                // A null result means the like failed. The button state and count are left as they
                // were and a toast asks to retry.
                if (result != null) {
                    selfLiked = true;
                    ivLike.setBackgroundResource(R.drawable.icon_square_like_tag);
                    if (mDetailAdapter.getFirstItem() != null && mDetailAdapter.getFirstItem().getItemType() == 0) {
                        DetailBean headerBean = mDetailAdapter.getFirstItem();
                        if (mDetailAdapter.getFirstItem() != null && mDetailAdapter.getFirstItem().getItemType() == 0) {
                            // The count lives in the header row's data, so the adapter and the
                            // bottom label stay in step. The label shows the number, or the
                            // placeholder text once the count is 0.
                            headerBean.getHeaderData().setLikeCount(headerBean.getHeaderData().getLikeCount() + 1);
                            if (headerBean.getHeaderData().getLikeCount() > 0) {
                                tvLike.setText(headerBean.getHeaderData().getLikeCount() + "");
                            } else {
                                tvLike.setText("喜欢");
                            }
                        }
                    }
                    // Not sticky, so only subscribers registered right now, such as the list that
                    // opened this page, update their row.
                    EventBus.getDefault().post(new LikeChangeStatusEvent(true, itemPosition));
                    UserHelper.completeUserPointsTask(3, 10, 10);
                } else {
                    ToastUtil.show(EventsDetailActivity.this, "点赞失败，请重试");
                }
            }
        });

        viewModel.getLiveDataByKey("Delete").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                viewModel.getPageStatus().setValue(PageStatus.DialogHideStatus);
                hideLoadingDialog();
                if (result != null) {
                    selfLiked = false;
                    ivLike.setBackgroundResource(R.drawable.icon_square_dislike_tag);
                    if (mDetailAdapter.getFirstItem() != null && mDetailAdapter.getFirstItem().getItemType() == 0) {
                        DetailBean headerBean = mDetailAdapter.getFirstItem();
                        if (headerBean != null && headerBean.getHeaderData() != null) {
                            // Decrement clamped at zero: a count of 5 becomes 4, while 1 and 0
                            // both become 0.
                            headerBean.getHeaderData().setLikeCount(headerBean.getHeaderData().getLikeCount() > 1 ? headerBean.getHeaderData().getLikeCount() - 1 : 0);
                        }
                        if (headerBean.getHeaderData().getLikeCount() > 0) {
                            tvLike.setText(headerBean.getHeaderData().getLikeCount() + "");
                        } else {
                            tvLike.setText("喜欢");
                        }
                        // Posted only when position 0 holds the header row, unlike the like-create
                        // path, which always posts.
                        EventBus.getDefault().post(new LikeChangeStatusEvent(false, itemPosition));
                    }
                    Log.d("result_publishDynamic", "onNext:" + GsonUtils.toJson(result));
                } else {
                    ToastUtil.show(EventsDetailActivity.this, "取消点赞失败，请重试");
                }
            }
        });

        //加入活动
        viewModel.getLiveDataByKey(DynamicDetailViewModel.KEY_JOIN_EVENTS_SUCCESS).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {
                // The button changes here, but this observer does not disable it. That happens
                // when the sticky JoinEventsSuccessEvent posted below comes back to
                // onJoinEventsSuccessEvent with the same itemPosition.
                if (resultBean != null) {
                    selfJoined = true;
                    //改变ui
                    btnJoinActivity.setBackgroundResource(R.drawable.shape_stroke_e9ebf1);
                    btnJoinActivity.setText("已加入");
                    btnJoinActivity.setTextColor(getResources().getColor(R.color.c_user_a3a9b1));
                    //发送加入活动成功广播
                    EventBus.getDefault().postSticky(new JoinEventsSuccessEvent(selfJoined, itemPosition));
                    Log.d("KEY_JOIN_EVENTS_SUCCESS", itemPosition + "");
                    Map<String, Object> map = new HashMap<>();
                    map.put("activity_id", activityId);
                    map.put("result", 1);
                    JDMaUtils.sendClickData(mContext, "activity_detail_1564973137333|2",
                            "activity_detail", "点击加入活动", JSON.toJSONString(map));
                    UserHelper.completeUserPointsTask(3, 13, 13);
                    Dialog.Builder builder = new Dialog.Builder(EventsDetailActivity.this);
                    Dialog dialog = builder.setIcon(Dialog.ICON_GOOD)
                            .setContent("加入成功")
                            .setContent("加入活动成功，要记得准时参加哟~")
                            .setPositiveBtn("我知道了", new Dialog.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                }
                            })
                            .setCloseBtnVisible(true)
                            .build();
                    dialog.show();
                }
            }
        });

        viewModel.getLiveData(DynamicListBeanNew.ListBean.class).observe(this, new Observer<DynamicListBeanNew.ListBean>() {
            @Override
            public void onChanged(@Nullable DynamicListBeanNew.ListBean result) {
                // Every detail response, including one from reload, clears the adapter and
                // rebuilds position 0 as a type-0 header row before comments are requested.
                detailHeaderBean = result;
                if (detailHeaderBean != null) {
                    DetailBean detailBean;
                    //加载基础动态数据
                    mDetailAdapter.clear();
                    detailBean = new DetailBean();
                    detailBean.setItemType(0);
                    detailBean.setHeaderData(detailHeaderBean);
                    mDetailAdapter.addFirstItem(detailBean);

                    //活动状态
                    selfLiked = detailHeaderBean.isSelfLiked();
                    selfJoined = detailHeaderBean.isSelfJoined();

                    int commentCount = detailHeaderBean.getCommentCount();
                    if (selfLiked) {
                        ivLike.setBackgroundResource(R.drawable.icon_square_like_tag);
                    } else {
                        ivLike.setBackgroundResource(R.drawable.icon_square_dislike_tag);
                    }

                    //点赞评论
                    if (detailHeaderBean.getLikeCount() > 0) {
                        tvLike.setText(detailHeaderBean.getLikeCount() + "");
                    } else {
                        tvLike.setText("喜欢");
                    }
                    if (commentCount > 0) {
                        tvComment.setText(commentCount + "");
                    } else {
                        tvComment.setText("评论");
                    }

                    //已经结束
                    long millis = DateUtils.getMillisTime(DateUtils.date2TimeStamp(detailHeaderBean.getEndDate(), "yyyy-MM-dd HH:mm:ss"), System.currentTimeMillis());
                    if (millis > 0) {
                        btnJoinActivity.setText("活动已结束");
                        btnJoinActivity.setTextColor(Color.parseColor("#a3a9b1"));
                        btnJoinActivity.setBackgroundResource(R.drawable.shape_stroke_e9ebf1);
                        btnJoinActivity.setEnabled(false);
                    } else {
                        //活动进行中
                        if (!selfJoined) {
                            btnJoinActivity.setText("加入活动");
                            btnJoinActivity.setTextColor(Color.parseColor("#ffffff"));
                            btnJoinActivity.setBackgroundResource(com.jd.android.sdk.partnerlib.R.drawable.shape_round_7166f9);
                        } else {
                            btnJoinActivity.setText("已加入");
                            btnJoinActivity.setTextColor(Color.parseColor("#a3a9b1"));
                            btnJoinActivity.setBackgroundResource(R.drawable.shape_stroke_e9ebf1);
                            btnJoinActivity.setEnabled(false);
                        }

                    }

                    //设置活动发布者id
                    mDetailAdapter.setActivityUserId(detailHeaderBean.getUserId());
                    //请求评论列表
                    requestCommentList();

                } else {
                    // A null detail result counts as a deleted event and shows the empty view.
                    showEmptyView();
                }
            }
        });

        viewModel.getLiveDataByKey(DynamicDetailViewModel.KEY_ACTIVITY_DETAIL_ERROR).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object object) {
                // Only an ApiException with code "6003" switches to the empty view. Any other
                // error leaves the page as it is.
                if (object instanceof ApiException && "6003".equals(((ApiException) object).getCode()))
                    showEmptyView();
            }
        });
        // 请求活动详情
        viewModel.getActivityDetailResult(activityId);

        viewModel.getLiveDataByKey(DynamicDetailViewModel.KEY_DELETE_ACTIVITY_SUCCESS).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {
                if (resultBean != null) {
                    // Sticky, so the list screen learns about the deletion of row itemPosition
                    // even if it registers after this page finishes.
                    EventBus.getDefault().postSticky(new DetailDeletedSuccessEvent(itemPosition, routerType, "activity"));
                    activityHelper.onFinishActivity();
                }
            }
        });
        // 删除评论
        viewModel.getLiveDataByKey(DynamicDetailViewModel.KEY_DELETE_COMMENT_SUCCESS).observe(this,
                new Observer<Object>() {
                    @Override
                    public void onChanged(@Nullable Object resultBean) {
                        // Acts only when commentsItemPosition is still inside the list. Otherwise,
                        // and on a null result, it shows the delete-failed toast.
                        if (resultBean != null && mDetailAdapter != null && mDetailAdapter.getData() != null && mDetailAdapter.getData().size() > 0 && mDetailAdapter.getData().size() > commentsItemPosition) {
                            mDetailAdapter.removeItem(commentsItemPosition);
                            // Rows after the removed one shift up by one, so the whole tail from
                            // commentsItemPosition is refreshed.
                            mDetailAdapter.notifyItemRangeChanged(commentsItemPosition, mDetailAdapter.getData().size() - commentsItemPosition);
                            setCommentViewStatus(false);
                            //可能是最后一次评论被删掉了
                            if (mDetailAdapter.getData().size() == 1 && mDetailAdapter.getFirstItem().getItemType() == 0) {
                                DetailBean detailBean = new DetailBean();
                                detailBean.setItemType(2);
                                detailBean.setUserImgUrl(detailHeaderBean.getPoster().getYunSmaImageUrl());
                                mDetailAdapter.addLastItem(detailBean);
                                srvEventsDetail.finishLoadMore();
                                srvEventsDetail.setNoMoreData(true);
                                srvEventsDetail.setEnableAutoLoadMore(false);
                                srvEventsDetail.setEnableLoadMore(false);
                                mDetailAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toasts.fail("删除失败");
                        }
                    }
                });
    }

    private void addCommentView(DetailBean.CommentListBean.ListBean result) {
        if (result != null) {
            // When the list is exactly [header, placeholder], the placeholder is removed first, so
            // a first comment does not sit below the "no comments" row.
            if (mDetailAdapter.getData() != null && mDetailAdapter.getData().size() == 2 && mDetailAdapter.getItem(1).getItemType() == 2) {
                mDetailAdapter.removeItem(1);
            }
            Toasts.success("评论成功");
            DetailBean detailBean = new DetailBean();
            detailBean.setItemType(1);
            // The new row is built locally rather than reloaded. Its alias is set to "0" and its
            // created time to the current time in the same format the detail uses.
            result.setCommentAlias("0");
            result.setCreatedTime(DateUtils.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            detailBean.setComments(result);
            // Appended at the very end of the list, even if more comment pages are still unloaded.
            mDetailAdapter.addLastItem(detailBean);
            mDetailAdapter.notifyDataSetChanged();
            editTextMessage.setText("");
            //更新评论数
            setCommentViewStatus(true);
            //隐藏键盘
            showKeyBoardView(false);
            UserHelper.completeUserPointsTask(3, 11, 11);
        } else {
            Toasts.fail("评论发送失败，请重试");
        }

    }

    /**
     * Adjusts the header's comment count by one and refreshes the bottom label. Nothing happens
     * unless position 0 is a type-0 header with data.
     */
    private void setCommentViewStatus(boolean isComemnted) {
        DetailBean headerBean = mDetailAdapter.getFirstItem();
        if (headerBean != null && headerBean.getHeaderData() != null && headerBean.getItemType() == 0) {
            if (isComemnted) {
                headerBean.getHeaderData().setCommentCount(headerBean.getHeaderData().getCommentCount() + 1);
            } else {
                // Decrement clamped at zero: 3 becomes 2, while 1 and 0 both become 0.
                headerBean.getHeaderData().setCommentCount(headerBean.getHeaderData().getCommentCount() >= 1 ? headerBean.getHeaderData().getCommentCount() - 1 : 0);
            }
            if (headerBean.getHeaderData().getCommentCount() > 0) {
                tvComment.setText(headerBean.getHeaderData().getCommentCount() + "");
            } else {
                tvComment.setText("评论");
            }
            // Carries the new total, so the list screen can set its row's count directly instead
            // of adjusting it.
            EventBus.getDefault().post(new CommentsChangeStatusEvent(isComemnted, itemPosition, headerBean.getHeaderData().getCommentCount()));
        }
    }

    /**
     * Every comment in the page becomes a type-1 row appended after what is already shown. Paging
     * state follows from currentPage and the response's lastPage.
     */
    private void setCommentsList(DetailBean.CommentListBean commentBean) {
        commentBeans = new ArrayList<>();
        //评论列表处理
        if (commentBean.getList() != null && commentBean.getList().size() > 0) {
            List<DetailBean.CommentListBean.ListBean> listBeans = commentBean.getList();
            Log.d("requestSize:", listBeans.size() + "++++mDetailAdapterSize:" + mDetailAdapter.getData().size());
            for (int i = 0; i < listBeans.size(); i++) {
                DetailBean detailBean = new DetailBean();
                detailBean.setItemType(1);
                detailBean.setComments(listBeans.get(i));
                commentBeans.add(detailBean);
            }
            mDetailAdapter.addMoreData(commentBeans);
            if (currentPage == 1) {
                mDetailAdapter.notifyDataSetChanged();
                srvEventsDetail.setEnableAutoLoadMore(true);
            } else {
                // On later pages, loading continues until currentPage equals lastPage. With
                // lastPage 3, the page-2 response keeps load-more on and the page-3 response
                // switches it off.
                if (currentPage != commentBean.getLastPage()) {
                    srvEventsDetail.finishLoadMore();
                    mDetailAdapter.notifyDataSetChanged();
                    srvEventsDetail.setEnableAutoLoadMore(true);
                } else {
                    srvEventsDetail.finishLoadMore();
                    srvEventsDetail.setNoMoreData(true);
                    srvEventsDetail.setEnableAutoLoadMore(false);
                    srvEventsDetail.setEnableLoadMore(false);
                }
            }
            // Advances after any non-empty page. If page 1 is also the last page, the next
            // load-more asks for page 2, gets an empty list, and ends paging in the branch below.
            currentPage++;
        } else {
            // An empty first page adds the placeholder row. An empty page at any point switches
            // load-more off.
            if (currentPage == 1) {
                DetailBean detailBean = new DetailBean();
                detailBean.setItemType(2);
                detailBean.setUserImgUrl(detailHeaderBean.getPoster().getYunSmaImageUrl());
                mDetailAdapter.addLastItem(detailBean);
            }
            srvEventsDetail.finishLoadMore();
            srvEventsDetail.setNoMoreData(true);
            srvEventsDetail.setEnableAutoLoadMore(false);
            srvEventsDetail.setEnableLoadMore(false);
        }
        mDetailAdapter.notifyDataSetChanged();
        showSuccessView();
    }

    @Override
    public void onListItemClick(ViewGroup parent, View view, int position) {
        showKeyBoardView(false);
        DetailBean bean = mDetailAdapter.getItem(position);
        // Only comment rows react, and the header at position 0 is skipped. The keyboard is closed
        // first on every row tap.
        if (position != 0 && mDetailAdapter.getItem(position).getItemType() == 1) {
            if (userInfoBean == null || bean == null || bean.getComments() == null || bean.getComments().getUser() == null || (bean.getComments().getUser().getUserId() == null)) {
                Toasts.fail("评论资源ID缺失");
                return;
            }
            //评论自己或者文章是自己的可以删除
            if (detailHeaderBean != null && userInfoBean.getUserId().equals(detailHeaderBean.getPoster().getUserId())) {
                commentsItemPosition = position;
                showCustomDialog(bean.getComments());
            } else if (userInfoBean.getUserId().equals(bean.getComments().getUser().getUserId())) {
                commentsItemPosition = position;
                showCustomDialog(bean.getComments());
            } else {
                //别人的动态可以回复
                commentTypeStr = "reply";
                resourceId = bean.getComments().getCommentId();
                isReply = true;
                editTextMessage.setHint("@" + bean.getComments().getUser().getNickName());
                showKeyBoardView(true);
            }
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View child, int position) {
        // Header data always comes from position 0. dataBean belongs to the tapped row and is null
        // when that row is the header.
        DynamicListBeanNew.ListBean headerData = mDetailAdapter.getItem(0).getHeaderData();
        DetailBean.CommentListBean.ListBean dataBean = mDetailAdapter.getItem(position).getComments();

        if (child.getId() == R.id.iv_events_bg) {
            //查看大图
            if (headerData.getImages() != null && headerData.getImages().size() > 0) {
                ArrayList<String> imagesList = new ArrayList<>();
                imagesList.clear();
                for (String imageUrl : headerData.getImages()) {
                    if (imageUrl.startsWith("http")) {
                        imagesList.add(imageUrl);
                    } else {
                        // Image paths that do not start with "http" are prefixed with
                        // Constants.testImageUrl before being passed to the preview screen.
                        imagesList.add(Constants.testImageUrl + imageUrl);
                    }
                }
                Intent photoPickerPreviewIntent = new PhotoPreviewActivity.IntentBuilder(mContext)
                        .previewPhotoUrls(imagesList)
                        .previewType(5)
                        .build();
                mContext.startActivity(photoPickerPreviewIntent);
                JDMaUtils.sendClickData(this, "activity_detail_1564973137333|3",
                        "activity_detail", "点击活动图片", "");
            }
        } else if (child.getId() == R.id.rl_user_layout) {
            //个人中心
            if (headerData.getPoster() != null && !TextUtils.isEmpty(headerData.getPoster().getUserId())) {
                JDMaUtils.sendClickData(this, "activity_detail_1564973137333|5",
                        "activity_detail", "点击活动发起人信息", "");

                Uri uri = Uri.parse("yocial://person/?");
                RouterManger.route(uri.buildUpon()
                        .appendQueryParameter("userId", headerData.getPoster().getUserId())
                        .build().toString(), this);
                // Opening a profile also finishes this detail page.
                activityHelper.onFinishActivity();
            } else {
                Toasts.fail("用户ID为空~");
            }

        } else if (child.getId() == R.id.rl_location_layout) {
            //地图导航
            String coordinate = headerData.getCoordinate();
            if (!TextUtils.isEmpty(coordinate)) {
                //在经线与赤道交点处等于0°  东正西负，北正南负
                String[] coordinateSplit = coordinate.split(",");
                // The coordinate must hold at least two comma-separated numbers. Otherwise a toast
                // is shown and no map is opened.
                if (coordinateSplit.length < 2) {
                    Toasts.text("坐标系异常");
                    return;
                }
                double longitude, latitude;
                // Order is guessed from the first value. If its magnitude is at most 90 it is
                // taken as latitude: "39.9,116.4" gives latitude 39.9 and longitude 116.4, while
                // "116.4,39.9" gives the same point. When both values are at most 90, the first is
                // always read as latitude.
                if (Math.abs(Double.valueOf(coordinateSplit[0])) <= 90) {
                    longitude = Double.valueOf(coordinateSplit[1]); //经度在-180~180范围内
                    latitude = Double.valueOf(coordinateSplit[0]);  //纬度在-90~90范围内
                } else {
                    longitude = Double.valueOf(coordinateSplit[0]);
                    latitude = Double.valueOf(coordinateSplit[1]);
                }
                BaiduMapPointBean info = new BaiduMapPointBean(headerData.getLocation(), headerData.getAddress(), new LatLng(latitude, longitude));
                BaiduMapActivity.launch(this, info);
                JDMaUtils.sendClickData(this, "activity_detail_1564973137333|1",
                        "activity_detail", "点击活动地点", "");
            }
        } else if (child.getId() == R.id.rl_joined_layout) {
            //参与者列表
            Intent intent = new Intent(this, JoinedPeopleListActivity.class);
            // The participant list receives the same itemPosition, so events it posts can refer to
            // the same row.
            intent.putExtra("activityId", activityId);
            intent.putExtra("itemPosition", itemPosition);
            startActivity(intent);
            JDMaUtils.sendClickData(this, "activity_detail_1564973137333|4",
                    "activity_detail", "点击活动参与人", "");
        } else if (child.getId() == R.id.iv_commenter_header) {
            //评论列表个人中心
            if (dataBean != null) {
                if (dataBean.getUser() != null && !TextUtils.isEmpty(dataBean.getUser().getUserId())) {
                    RouterManger.route(Uri.parse("yocial://person/?").buildUpon()
                            .appendQueryParameter("userId", dataBean.getUser().getUserId())
                            .build().toString(), this);
                    // Like the organiser link, routing to a commenter's profile finishes this
                    // page.
                    activityHelper.onFinishActivity();
                } else {
                    Toasts.fail("用户ID为空~");
                }
            }
        } else if (child.getId() == R.id.tv_comment_tag) {
            //评论动态
            commentTypeStr = "common";
            resourceId = activityId;
            isReply = false;
            showKeyBoardView(true);
            Map<String, Object> map = new HashMap<>();
            map.put("activity_id", activityId);
            JDMaUtils.sendClickData(mContext, "plaza_1564972528989|2",
                    "activity_detail", "点击评论按钮", JSON.toJSONString(map));

        } else if (child.getId() == R.id.tv_comment_user_default_img) {

        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests currentPage, which setCommentsList has already advanced past the last page it
        // loaded.
        requestCommentList();
    }

    private void requestCommentList() {
        // The loading dialog is shown only for the first page. Later pages use the list's own
        // load-more indicator.
        if (currentPage == 1) {
            showLoadingDialog();
        }
        String resourceId = activityId;
        String resourceType = "activity";
        // Pages hold 10 comments. The response comes back through the CommentListBean LiveData.
        int size = 10;
        viewModel.getMomentCommentList(currentPage, size,
                resourceId, resourceType);
    }

    private void requestCreateComment(String commentType, String resourceId, String mResourceType) {
        String etCommentStr = editTextMessage.getText().toString();
        this.resourceId = resourceId;
        this.rootResourceId = activityId;
        this.rootResourceType = mResourceType;
        // A reply points at a comment, while a normal comment points at the event. For example, a
        // reply to comment X is sent as resource (X, "comment") with root (activityId, "activity")
        // and type "reply".
        this.resourceType = "reply".equals(commentType) ? "comment" : mResourceType;
        // Only an empty draft is refused, with a toast and no request. Any non-empty text,
        // including spaces only, is sent.
        if (!TextUtils.isEmpty(etCommentStr)) {
            viewModel.getCreateCommentResult(etCommentStr, this.resourceId,
                    this.resourceType, this.rootResourceId,
                    this.rootResourceType, commentType);
        } else {
            Toast.makeText(this, "评论内容不能为空~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * true hides the bottom bar, shows the emoji panel and requests focus and the keyboard for the
     * text field. false restores the bottom bar only while a keyboard height above 10 is measured;
     * otherwise it changes nothing.
     */
    private void showKeyBoardView(boolean isShow) {
        if (isShow) {   //显示键盘
            rlBottomLayout.setVisibility(View.GONE);
            ekBar.setVisibility(View.VISIBLE);
            editTextMessage.setFocusable(true);
            editTextMessage.setFocusableInTouchMode(true);
            editTextMessage.requestFocus();
            KeyboardUtil.showKeyboard(editTextMessage);
        } else {
            if (KeyboardUtil.getKeyboardHeight(this) > 10) {
                rlBottomLayout.setVisibility(View.VISIBLE);
                ekBar.setVisibility(View.GONE);
                KeyboardUtil.hideKeyboard(editTextMessage);
            }
        }

    }

    /**
     * 分享
     */
    private void dynamicShared(boolean isShowDeleteView) {
        // checkIsNull returns true only when the user id and the event's organiser are both
        // present, so false here stops the share with a toast.
        if (!checkIsNull(userInfoBean, detailHeaderBean)) {
            Toasts.fail("资源ID为空");
            return;
        }
        //判断是否自己发布
        boolean isSelfPublish;
        if (checkIsSelf(userInfoBean, detailHeaderBean)) {
            isSelfPublish = true;
        } else {
            isSelfPublish = false;
        }
        String imageUrl = "";
        String imageLocalUrl = "";
        ShareStyle shareStyle;
        shareStyle = ShareStyle.ACTIVITY;
        // The shared link carries activityId as its query value.
        String linkUrl = "https://2do.jd.com/share/#/activity?activityId=" + activityId;
        String contentStr = "";
        // The share description is at most the first 30 characters of the event's text. Shorter or
        // empty text is used as it is.
        if (!TextUtils.isEmpty(detailHeaderBean.getContent()) && detailHeaderBean.getContent().length() > 30) {
            contentStr = detailHeaderBean.getContent().substring(0, 30);
        } else {
            contentStr = detailHeaderBean.getContent();
        }
        //有图片用第一张图，否则用本地logo
        if (detailHeaderBean.getImages() != null && detailHeaderBean.getImages().size() > 0) {
            imageUrl = detailHeaderBean.getImages().get(0);
        } else {
            imageLocalUrl = "baselib_app_logo.png";
        }
        ShareKit.Builder builder = new ShareKit.Builder()
                .shareStyle(shareStyle).flavors(new String[]{"all"})
                .desc("" + contentStr)
                .linkUrl(linkUrl)
                .imageNetUrl(imageUrl)
                .imageLocalPath(imageLocalUrl)
                .callback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Only a completed share records the points task. Errors and cancels do
                        // nothing.
                        UserHelper.completeUserPointsTask(3, 14, 14);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
        // For one's own event the extra option is delete, which asks for confirmation. For others
        // it is report, which routes to the report screen with the event id and type "activity".
        // Without isShowDeleteView the plain share sheet is shown.
        if (isSelfPublish) {
            if (isShowDeleteView) {
                builder.showDelete(new ShareKit.OnDeleteListener() {
                    @Override
                    public void delete() {
                        showConfirmDialog();
                    }
                }).build().show(getSupportFragmentManager());
            } else {
                builder.build().show(getSupportFragmentManager());
            }
        } else {
            if (isShowDeleteView) {
                builder.showReport(new ShareKit.OnReportListener() {
                    @Override
                    public void onReport() {
                        if (userInfoBean != null) {
                            android.net.Uri uri = android.net.Uri.parse("yocial://report?");
                            RouterManger.route(uri.buildUpon()
                                    .appendQueryParameter("id", detailHeaderBean.getActivityId())
                                    .appendQueryParameter("type", "activity")
                                    .build().toString(), EventsDetailActivity.this);
                            JDMaUtils.sendClickData(mContext, "plaza_1564972528989|7",
                                    "activity_detail", "点击举报按钮", "");

                        }
                    }
                }).build().show(getSupportFragmentManager());
            } else {
                builder.build().show(getSupportFragmentManager());
            }
        }
    }

    /**
     * 根据条件判断是否可以分享
     */
    private boolean checkIsNull(UserInfoBean userInfoBean, DynamicListBeanNew.ListBean itemDetailBean) {
        // Despite its name, true means everything is present: a user with an id, plus an event
        // bean with an organiser.
        return userInfoBean != null
                && !(userInfoBean.getUserId() == null)
                && itemDetailBean != null
                && itemDetailBean.getPoster() != null;
    }

    /**
     * 判断当前用户是否是自己发布的资源
     */
    private boolean checkIsSelf(UserInfoBean userInfoBean, DynamicListBeanNew.ListBean itemDetailBean) {
        // True only when the signed-in user's id equals the organiser's id. Any missing piece
        // gives false.
        return userInfoBean != null
                && !(userInfoBean.getUserId() == null)
                && itemDetailBean != null
                && itemDetailBean.getPoster() != null
                && userInfoBean.getUserId().equals(itemDetailBean.getPoster().getUserId());
    }

    @Override
    public void OnFuncPop(int height) {
    }

    @Override
    public void OnFuncClose() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsum = false;
        switch (event.getKeyCode()) {
            // Back first closes an open comment panel, also when the keyboard is already down and
            // showKeyBoardView leaves it. This path returns false without calling super, so the
            // page stays open. A pre-IME lock swallows back. An open function panel is reset
            // instead of leaving. Only then does back reach the activity.
            case KeyEvent.KEYCODE_BACK:
                if (ekBar.getVisibility() == View.VISIBLE) {
                    showKeyBoardView(false);
                    rlBottomLayout.setVisibility(View.VISIBLE);
                    ekBar.setVisibility(View.GONE);
                    break;
                }
                if (ekBar.getPreImeLock()) {
                    isConsum = true;
                } else {
                    if (ekBar.getFuncLayoutView().isShown()) {
                        ekBar.reset();
                        isConsum = true;
                    } else {
                        isConsum = super.dispatchKeyEvent(event);
                    }
                }
                break;
            default:
                // Every key other than back goes to the normal dispatch.
                isConsum = super.dispatchKeyEvent(event);
                break;
        }
        return isConsum;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // A function panel left open while the keyboard was showing is reset before the comment
        // box is closed on pause.
        if (iskbShow) {
            if (ekBar.getFuncLayoutView().isShown()) {
                ekBar.reset();
            }
        }
        showKeyBoardView(false);
    }

    private void showConfirmDialog() {
        Dialog.Builder builder = new Dialog.Builder(this);
        Dialog dialog = builder.setIcon(Dialog.ICON_INFO)
                .setContent("确认删除吗？")
                .setPositiveBtn("确认", new Dialog.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        // Only sends the delete request. The page leaves when the
                        // KEY_DELETE_ACTIVITY_SUCCESS observer sees a result.
                        viewModel.getDeleteActivityResult(EventsDetailActivity.this, detailHeaderBean.getActivityId());
                    }
                })
                .setNegativeBtn("取消", new Dialog.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setCloseBtnVisible(true)
                .build();

        dialog.show();
    }

    /**
     * Opens the action list for a comment. Choice 1 replies to it and choice 2 deletes it; the
     * delete result removes the row at commentsItemPosition set by onListItemClick.
     */
    private void showCustomDialog(final DetailBean.CommentListBean.ListBean comments) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setStyle(1007)
                .setSingleChoiceItems(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            //回复
                            case 1:
                                commentTypeStr = "reply";
                                resourceId = comments.getCommentId();
                                isReply = true;
                                editTextMessage.setHint("@" + comments.getUser().getNickName());
                                //显示键盘
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 需要执行的代码
                                        showKeyBoardView(true);
                                    }
                                }, 500);
                                break;
                            //删除
                            case 2:
                                // The event id is not sent; the comment is deleted by its own id
                                // with type "comment".
                                viewModel.getDeleteCommentResult(comments.getCommentId(), "comment");
                                Map<String, Object> map = new HashMap<>();
                                map.put("activity_id", activityId);
                                JDMaUtils.sendClickData(mContext, "plaza_1564972528989|4",
                                        "activity_detail", "删除评论", JSON.toJSONString(map));
                                break;
                            default:
                                break;
                        }
                    }
                });
        builder.create().show();
    }

    @Override
    protected void initStatusBar() {
        // Makes the status bar transparent for the fading title bars. The navigation bar colour is
        // taken from the window's current colour as hex.
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor())).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the activity stops receiving events after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void showEmptyView() {
        // The empty view says the event was deleted. Its button calls go through the EmptyView
        // click listener.
        super.showEmptyView(com.jd.android.sdk.partnerlib.R.mipmap.baselib_empty_no_follow_data, "该活动已被删除~去看看其他热门活动吧~", "", "热门活动");
    }

    @Override
    protected MultiStateView.IEmptyView getEmptyView() {
        return new EmptyView(this, this);
    }

    @Override
    public void go() {
        // Tells the list screen to drop this row, as a real deletion would, then opens the event
        // tab list and closes this page.
        EventBus.getDefault().postSticky(new DetailDeletedSuccessEvent(itemPosition, routerType, "activity"));
        startActivity(new Intent(this, EventTabListActivity.class));
        activityHelper.onFinishActivity();
    }

    @Override
    protected int getPlaceholderViewId() {
        return R.id.fl_container;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a page-view record each time the page comes to the foreground.
        JDMaUtils.sendPagePv(this, "activity_detail", "活动详情页", null);
    }

    @Override
    public void reload() {
        if (!NetStateUtil.isNetworkAvalible(this)) {
            Toasts.fail("当前网络异常，请检查网络状态~");
        } else {
            // Requests the detail again only when a network is available. The detail observer then
            // clears the list and rebuilds the header and comments.
            viewModel.getActivityDetailResult(activityId);
        }
    }
}
