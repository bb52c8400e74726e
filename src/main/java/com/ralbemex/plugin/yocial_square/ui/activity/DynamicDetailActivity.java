/*
 * Shows one moment in full: a header row with the moment, then its comments loaded page by page,
 * plus a bottom bar for like, comment and share, and an emoticon input bar that takes the bottom
 * bar's place while typing. initData reads the moment id from the launching intent, sets up the
 * list and the input bar, and wires the click handlers. bindData registers view-model observers
 * and asks for the detail; the detail result rebuilds the adapter and requests the first comment
 * page, and later pages come from load-more. The fields commentTypeStr, resourceId and isReply
 * decide whether the next send is a top-level comment or a reply. commentsItemPosition ties the
 * comment chosen in a dialog to the row removed after deletion. Like, comment and delete changes
 * are posted on EventBus with itemPosition, so the list that opened this screen can update its own
 * row.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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
import com.jd.yocial.baselib.event.LikeChangeStatusEvent;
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
import com.jd.yocial.baselib.widget.view.keyboardview.widget.EmoticonsEditText;
import com.jd.yocial.baselib.widget.view.keyboardview.widget.FuncLayout;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.places.yocial_places.bean.FocusedFriendBean;
import com.ralbemex.plugin.yocial_square.OptimizedLinearLayoutManager;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.R2;
import com.ralbemex.plugin.yocial_square.adapter.DetailAdapter;
import com.ralbemex.plugin.yocial_square.assembleimageview.AssembleImageLayout;
import com.ralbemex.plugin.yocial_square.assembleimageview.ImageMulitVAdapter;
import com.ralbemex.plugin.yocial_square.bean.DetailBean;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.util.ColorUtil;
import com.ralbemex.plugin.yocial_square.util.CommonKeyBoardUtils;
import com.ralbemex.plugin.yocial_square.util.DateUtils;
import com.ralbemex.plugin.yocial_square.util.GlideUtil;
import com.ralbemex.plugin.yocial_square.view.CustomDialog;
import com.ralbemex.plugin.yocial_square.viewModel.DynamicDetailViewModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import keyboardview.DetailEmoticonsKeyBoard;
import keyboardview.QqUtils;

import org.greenrobot.eventbus.EventBus;

import transferee.transfer.Transferee;

/**
 * Acts as its own listener for adapter row and child clicks, load-more, the image grid, the
 * emoticon panel and the empty-view button, so all callbacks share the fields below.
 */
public class DynamicDetailActivity extends ProjectActivity<DynamicDetailViewModel> implements OnItemChildClickListener, OnListItemClickListener, OnLoadMoreListener, AssembleImageLayout.ItemDelegate, FuncLayout.OnFuncKeyBoardListener, EmptyView.IClickEmptyListener {

    /**
     * Id of the moment shown; it is used for the detail request, the comment pages, as root of
     * every new comment, in the share link and in analytics payloads.
     */
    private String momentId;
    /**
     * True while the input bar targets an existing comment; it is set together with commentTypeStr
     * and resourceId each time the input bar is opened.
     */
    private boolean isReply;

    @BindView(R2.id.srv_detail)
    MutiRefreshRecyclerView srvDetail;
    List<DetailBean> beans = new ArrayList<>();
    /**
     * Rebuilt for every comment page in setCommentsList and handed to the adapter, so it only
     * holds the latest page's rows.
     */
    List<DetailBean> commentBeans = new ArrayList<>();
    private DetailAdapter mDetailAdapter;
    /**
     * Image display options built in initView and passed to the adapter in initData.
     */
    private DisplayImageOptions options;
    private Transferee transfereeLoader;

    @BindView(R2.id.iv_like)
    ImageView ivLike;
    @BindView(R2.id.iv_back_black)
    ImageView ivBackBlack;
    @BindView(R2.id.iv_more_black)
    ImageView ivMoreBlack;
    @BindView(R2.id.ll_comment_layout)
    LinearLayout llCommentLayout;
    @BindView(R2.id.tv_comment)
    TextView tvComment;
    /**
     * Not bound by ButterKnife; initEmoticonsKeyBoardBar looks it up inside the input bar, so it
     * stays null until that method has run.
     */
    ImageView tvCommentCommit;
    @BindView(R2.id.ll_like_layout)
    LinearLayout llLikeLayout;
    @BindView(R2.id.tv_like)
    TextView tvLike;
    @BindView(R2.id.ll_shared_layout)
    LinearLayout llSharedLayout;
    @BindView(R2.id.rl_bottom_layout)
    RelativeLayout rlBottomLayout;
    /**
     * Whether the current user likes the moment; it picks between the unlike and like requests and
     * is updated from the detail and from both like results.
     */
    private boolean selfLiked;

    @BindView(R2.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R2.id.iv_bar_user_header)
    ImageView ivBarUserHeader;
    @BindView(R2.id.tv_bar_user_name)
    TextView tvBarUserName;
    @BindView(R2.id.btn_bar_publisher_focus)
    Button btnBarPublisherFocus;

    /**
     * Signed-in user, read once in initData; it is compared with the poster to decide
     * self-published behaviour.
     */
    private UserInfoBean userInfoBean;
    /**
     * Comes from the intent extras when not opened by deep link, then is replaced by the detail
     * response, so like, share and delete act on server data once it arrives.
     */
    DynamicListBeanNew.ListBean itemDetailBean;
    /**
     * Chooses between opening a chat and sending a follow request, for both the title-bar button
     * and the header row button.
     */
    private boolean isFocusedFriend;

    /**
     * Position of this moment in the list that opened the screen, -1 when not given; it is carried
     * in every EventBus event this screen posts.
     */
    private int itemPosition = -1;
    /**
     * One-based page number of the next comment request; it is advanced only after a non-empty
     * page.
     */
    int currentPage = 1;
    boolean isDeleteAble = false;
    /**
     * Either "common" for a comment on the moment or "reply" for a reply to a comment; read when
     * the send button is pressed.
     */
    String commentTypeStr;
    /**
     * Id the next comment attaches to: momentId for top-level comments, a comment id for replies.
     */
    String resourceId;
    String resourceType;
    String rootResourceId;
    String rootResourceType;
    /**
     * Adapter position of the comment picked for the owner dialog; the delete-success observer
     * removes the row at this position.
     */
    private int commentsItemPosition;
    /**
     * Kept as a string for both launch paths; "2" opens the comment input on entry, and the value
     * is forwarded in DetailDeletedSuccessEvent.
     */
    private String routerType;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void initStatusBar() {
        // Dark status bar text on a transparent bar; the navigation bar keeps the window's current
        // color, converted to a hex string by ColorUtil.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor()))
                .init();
    }

    @Override
    protected void initView() {
        // Binding has to happen before any @BindView field is touched in the later setup methods.
        ButterKnife.bind(this);
        // The base toolbar is hidden because the layout provides its own title bar with back,
        // title, avatar, name and follow button.
        mToolbar.setVisibility(View.GONE);
        // RGB_565 stores two bytes per pixel instead of four, halving decoded image memory;
        // resetViewBeforeLoading clears recycled image views while the new image loads.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_pic_loading_tag) //设置图片在下载期间的背景图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)//开启内存缓存
                .cacheOnDisk(true)//开启硬盘缓存
                .resetViewBeforeLoading(true)
                .build();
        // The image viewer and the loader set up here are both handed to DetailAdapter when it is
        // created in initData.
        transfereeLoader = Transferee.getDefault(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    private DetailEmoticonsKeyBoard ekBar;
    private EmoticonsEditText editTextMessage;
    private boolean iskbShow;

    /**
     * Looks up the input bar and its text field and send button, adds emoticon filtering and the
     * panel listener, and tracks soft keyboard visibility in iskbShow, which onPause reads.
     */
    private void initEmoticonsKeyBoardBar() {
        ekBar = findViewById(R.id.ek_bar);

        editTextMessage = ekBar.findViewById(R.id.editTextMessage);
        tvCommentCommit = ekBar.findViewById(R.id.iv_comment_commit);
        ekBar.getEditTextView(editTextMessage);
        QqUtils.initEmoticonsEditText(editTextMessage);//设置表情过滤
        ekBar.addOnFuncKeyBoardListener(this);
        CommonKeyBoardUtils.doMonitorSoftKeyWord(editTextMessage, new CommonKeyBoardUtils.OnSoftKeyWordShowListener() {

            @Override
            public void hasShow(boolean isShow) {
                iskbShow = isShow;
            }

        });
        tvCommentCommit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Sends with whatever target was last chosen by the comment button, the header
                // comment tag, a row click or the reply dialog; the root type is always "moment".
                requestCreateComment(commentTypeStr, resourceId, "moment");
                Map<String, Object> map = new HashMap<>();
                map.put("moment_id", momentId);
                JDMaUtils.sendClickData(mContext, "plaza_1564972528989|3", "moment", "点击发布评论", JSON.toJSONString(map));
            }
        });
    }

    /**
     * Dereferences editTextMessage and tvCommentCommit, so initEmoticonsKeyBoardBar must have run
     * before this method.
     */
    @Override
    protected void initListener() {
        //点击标题栏更多按钮：分享
        ivMoreBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamicShared(true);
            }
        });
        //底部评论输入栏：
        //文字变化监听
        editTextMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the icon changes with emptiness; requestCreateComment still rejects empty
                // text itself.
                tvCommentCommit.setImageResource(TextUtils.isEmpty(s) ? R.drawable.icon_square_send_inactive_tag : R.drawable.icon_square_send_active_tag);
                tvCommentCommit.setFocusable(true);
            }
        });

        // Fade distance of 65 dp in pixels; at density 3 this is 195 px.
        int toolbarHeight = DisPlayUtil.dp2px(DynamicDetailActivity.this, 65);
        //recycleview滑动状态监听
        srvDetail.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll for this listener; scrolling up subtracts from it.
            int mDistanceY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll step closes the input bar, though showKeyBoardView only acts while
                // the keyboard is reported open.
                showKeyBoardView(false, isReply);
                mDistanceY += dy;

                // Cross-fades the title into the poster's avatar, name and follow button; with a
                // 195 px threshold and 97 px scrolled, alpha is about 0.5 for the poster views and
                // 0.5 for the title.
                if (mDistanceY <= toolbarHeight) {
                    float scale = (float) mDistanceY / toolbarHeight;
                    float alpha = scale * 1f;
                    ivBarUserHeader.setAlpha(alpha);
                    tvBarUserName.setAlpha(alpha);
                    btnBarPublisherFocus.setAlpha(alpha);
                    tvBarTitle.setAlpha(1f - alpha);
                } else {
                    ivBarUserHeader.setAlpha(1f);
                    tvBarUserName.setAlpha(1f);
                    btnBarPublisherFocus.setAlpha(1f);
                    tvBarTitle.setAlpha(0f);
                }

            }
        });

    }

    @Override
    protected void initData() {
        userInfoBean = UserInfoBean.getInstance().getInfo();
        Intent intent = getIntent();
        // Two launch paths: a deep link gives string extras only, while an in-app launch passes
        // the moment bean as a parcelable.
        boolean isFromDeeplink = intent.getBooleanExtra("is_deep_link_flag", false);
        if (isFromDeeplink) {
            if (intent.getStringExtra("momentId") != null) {
                momentId = intent.getStringExtra("momentId");
            }
            if (intent.getStringExtra("routerType") != null) {
                routerType = "" + intent.getStringExtra("routerType");
            }
            if (intent.getStringExtra("item_position") != null) {
                // The extra must be a decimal integer string, otherwise Integer.valueOf throws
                // NumberFormatException.
                itemPosition = Integer.valueOf(intent.getStringExtra("item_position"));
            }
        } else {
            if (getIntent() != null && getIntent().getExtras() != null) {
                // The bean gives momentId right away and lets the like button work before the
                // detail arrives; routerType is read as an int and made a string so the "2" check
                // works for both paths.
                itemDetailBean = getIntent().getExtras().getParcelable("item_detail_bean");
                momentId = itemDetailBean.getMomentId();
                routerType = "" + getIntent().getExtras().getInt("routerType");
                itemPosition = getIntent().getExtras().getInt("item_position");
            }
        }
        //列表设置
        srvDetail.setEnableRefresh(false);
        srvDetail.setEnableLoadMore(true);
        srvDetail.getRecyclerView().stopNestedScroll();
        // Nested scrolling is turned off on both the inner RecyclerView and the outer refresh
        // layout.
        srvDetail.getRecyclerView().setNestedScrollingEnabled(false);
        srvDetail.stopNestedScroll();
        srvDetail.setNestedScrollingEnabled(false);
        srvDetail.setEnableOverScrollDrag(true);
        mDetailAdapter = new DetailAdapter(srvDetail.getRecyclerView(), this.options, transfereeLoader);
        mDetailAdapter.setOnListItemClickListener(this);
        mDetailAdapter.setOnItemChildClickListener(this);
        srvDetail.setOnLoadMoreListener(this);
        srvDetail.setLayoutManager(new OptimizedLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        srvDetail.setAdapter(mDetailAdapter);

        // Must run before the listeners below, which use ekBar and editTextMessage.
        initEmoticonsKeyBoardBar();
        //返回
        ivBackBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityHelper.onFinishActivity();
            }
        });
        //底部评论栏：
        //评论点击
        llCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any "@nickname" hint left over from a reply before switching to a
                // top-level comment.
                editTextMessage.setHint("");
                commentTypeStr = "common";
                resourceId = momentId;
                isReply = false;
                showKeyBoardView(true, isReply);
                Map<String, Object> map = new HashMap<>();
                map.put("moment_id", momentId);
                JDMaUtils.sendClickData(mContext, "plaza_1564972528989|2", "moment", "点击评论按钮", JSON.toJSONString(map));
            }
        });
        //分享
        llSharedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamicShared(false);
            }
        });
        // Router type "2" opens the page in top-level comment mode and shows the input bar 500 ms
        // later rather than at once.
        if ("2".equals(routerType)) {
            commentTypeStr = "common";
            resourceId = momentId;
            isReply = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyBoardView(true, isReply);
                }
            }, 500);
        }
        //点赞
        llLikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a deep link itemDetailBean is null until the detail arrives, so taps
                // before that do nothing; the loading dialog shown here is hidden by the Create
                // and Delete observers.
                if (itemDetailBean != null && !TextUtils.isEmpty(itemDetailBean.getMomentId())) {
                    String resourceType = "moment";
                    showLoadingDialog();
                    Map<String, Object> map = new HashMap<>();
                    map.put("moment_id", momentId);
                    // The current selfLiked state decides the request; the result comes back on
                    // the "Delete" or "Create" live data key.
                    if (selfLiked) {
                        JDMaUtils.sendClickData(mContext, "plaza_1564972528989|6", "moment", "取消点赞", JSON.toJSONString(map));
                        viewModel.getLikeDeleteResult(itemDetailBean.getMomentId(), resourceType);
                    } else {
                        JDMaUtils.sendClickData(mContext, "plaza_1564972528989|5", "moment", "点赞", JSON.toJSONString(map));
                        viewModel.getLikeCreateResult(itemDetailBean.getMomentId(), resourceType);
                    }
                }
            }
        });
        //recycleview监听
        srvDetail.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                showKeyBoardView(false, isReply);
            }
        });
        //关注&聊天
        btnBarPublisherFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden for one's own moment, and this check guards the click
                // again; the poster id is taken from the header row of the adapter.
                if (!checkIsSelf(userInfoBean, itemDetailBean)) {
                    showKeyBoardView(false, isReply);
                    if (userInfoBean != null && mDetailAdapter.getFirstItem() != null && mDetailAdapter.getFirstItem().getHeaderData() != null && mDetailAdapter.getFirstItem().getHeaderData().getPoster() != null) {
                        String userId = mDetailAdapter.getFirstItem().getHeaderData().getPoster().getUserId();
                        // Already followed opens a chat after UserHelper allows the action;
                        // otherwise a follow request is sent and its result arrives on
                        // KEY_FOCUSED_FRIEND_SUCCESS.
                        if (isFocusedFriend) {
                            boolean transmitSuccess = UserHelper.checkUserAction(DynamicDetailActivity.this, 1, new String[]{userId});
                            if (transmitSuccess) {
                                Uri uri = Uri.parse("yocial://chat_room?");
                                // Uri.Builder encodes the query values, so a user id with special
                                // characters stays one parameter.
                                String jumpUrl = uri.buildUpon()
                                        .appendQueryParameter("vcType", "0")
                                        .appendQueryParameter("userId", userId)
                                        .build().toString();
                                RouterManger.route(jumpUrl, DynamicDetailActivity.this);
                            }
                        } else {
                            viewModel.followUser(userId);
                        }
                    } else {
                        Toasts.fail("资源id缺失");
                    }
                }
            }
        });
    }

    @Override
    protected void bindData() {
        // The base class binding runs first, then this screen's observers are attached to the view
        // model.
        super.bindData();
        // A comment page goes to setCommentsList; a single created comment goes to addCommentView,
        // which treats null as a failed send.
        viewModel.getLiveData(DetailBean.CommentListBean.class).observe(this, new Observer<DetailBean.CommentListBean>() {
            @Override
            public void onChanged(@Nullable DetailBean.CommentListBean result) {
                setCommentsList(result);
            }
        });
        viewModel.getLiveData(DetailBean.CommentListBean.ListBean.class).observe(this, new Observer<DetailBean.CommentListBean.ListBean>() {
            @Override
            public void onChanged(@Nullable DetailBean.CommentListBean.ListBean result) {
                addCommentView(result);
            }
        });
        // Stores the follow state and rebinds the header row; the title-bar button is restyled
        // only when the state is true, so false leaves its current look.
        viewModel.getLiveData(FocusedFriendBean.class).observe(this, new Observer<FocusedFriendBean>() {
            @Override
            public void onChanged(@Nullable FocusedFriendBean resultBean) {
                if (resultBean != null && mDetailAdapter != null && mDetailAdapter.getItem(0) != null && mDetailAdapter.getItem(0).getHeaderData() != null) {
                    isFocusedFriend = resultBean.isIsFocusedFriend();
                    if (isFocusedFriend) {
                        btnBarPublisherFocus.setText(isFocusedFriend ? "聊天" : "关注");
                        btnBarPublisherFocus.setTextColor(isFocusedFriend ? Color.parseColor("#7166f9") : Color.WHITE);
                        btnBarPublisherFocus.setBackgroundResource(isFocusedFriend ? R.drawable.shape_stroke_7166f9 : R.drawable.shape_gradient_5a5bf8);
                    }
                    // The header row keeps its own copy of the state, and only row 0 is rebound.
                    mDetailAdapter.getItem(0).getHeaderData().setFocusedFriend(isFocusedFriend);
                    mDetailAdapter.notifyItemChangedWrapper(0);
                }
            }
        });
        // Follow success switches both buttons to chat and awards a points task; a null value is
        // shown as a failed follow.
        viewModel.getLiveDataByKey(DynamicDetailViewModel.KEY_FOCUSED_FRIEND_SUCCESS).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {
                if (resultBean != null && mDetailAdapter != null && mDetailAdapter.getItem(0) != null && mDetailAdapter.getItem(0).getHeaderData() != null) {
                    isFocusedFriend = true;
                    mDetailAdapter.getItem(0).getHeaderData().setFocusedFriend(isFocusedFriend);
                    mDetailAdapter.notifyItemChangedWrapper(0);
                    btnBarPublisherFocus.setText("聊天");
                    btnBarPublisherFocus.setTextColor(Color.parseColor("#7166f9"));
                    btnBarPublisherFocus.setBackgroundResource(R.drawable.shape_stroke_7166f9);
                    UserHelper.completeUserPointsTask(3, 7, 7);
                    Toasts.success("关注成功");
                } else {
                    Toasts.fail("关注失败");
                }
            }
        });
        // Like created: the header like count grows by one and the bar is updated, for example 4
        // becomes "5", then LikeChangeStatusEvent(true, itemPosition) is posted.
        viewModel.getLiveDataByKey("Create").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                hideLoadingDialog();
                if (result != null) {
                    selfLiked = true;
                    DetailBean headerBean = mDetailAdapter.getFirstItem();
                    // The icon and count change only when the first row is the header (type 0);
                    // selfLiked is set even if it is not.
                    if (mDetailAdapter.getFirstItem() != null && mDetailAdapter.getFirstItem().getItemType() == 0 && headerBean != null && headerBean.getHeaderData() != null) {
                        headerBean.getHeaderData().setLikeCount(headerBean.getHeaderData().getLikeCount() + 1);
                        ivLike.setBackgroundResource(R.drawable.icon_square_like_tag);
                        if (headerBean.getHeaderData().getLikeCount() > 0) {
                            tvLike.setText("" + headerBean.getHeaderData().getLikeCount());
                        } else {
                            tvLike.setText("喜欢");
                        }
                        EventBus.getDefault().post(new LikeChangeStatusEvent(true, itemPosition));
                    }
                    // Points task and log run on every non-null result, whether or not the header
                    // was updated.
                    UserHelper.completeUserPointsTask(3, 10, 10);
                    Log.d("result_publishDynamic", "onNext:" + GsonUtils.toJson(result));
                } else {
                    ToastUtil.show(DynamicDetailActivity.this, "点赞失败，请重试");
                }
            }
        });
        // Like removed: the count drops by one but never below 0, so 1 becomes 0 and shows the
        // default label, and 0 stays 0.
        viewModel.getLiveDataByKey("Delete").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                // Both the page-status dialog and the loading dialog are hidden before the result
                // is checked.
                viewModel.getPageStatus().setValue(PageStatus.DialogHideStatus);
                hideLoadingDialog();
                if (result != null) {
                    selfLiked = false;
                    ivLike.setBackgroundResource(R.drawable.icon_square_dislike_tag);
                    DetailBean headerBean = mDetailAdapter.getFirstItem();
                    if (mDetailAdapter.getFirstItem() != null && mDetailAdapter.getFirstItem().getItemType() == 0 && headerBean != null && headerBean.getHeaderData() != null) {
                        headerBean.getHeaderData().setLikeCount(headerBean.getHeaderData().getLikeCount() > 1 ? headerBean.getHeaderData().getLikeCount() - 1 : 0);
                        if (headerBean.getHeaderData().getLikeCount() > 0) {
                            tvLike.setText("" + headerBean.getHeaderData().getLikeCount());
                        } else {
                            tvLike.setText("喜欢");
                        }
                        EventBus.getDefault().post(new LikeChangeStatusEvent(false, itemPosition));
                    }
                    Log.d("result_publishDynamic", "onNext:" + GsonUtils.toJson(result));
                } else {
                    ToastUtil.show(DynamicDetailActivity.this, "取消点赞失败，请重试");
                }
            }
        });
        // A detail result clears the adapter, fills the bar, adds the moment as header row (type
        // 0) and requests the current comment page; null shows the deleted-moment empty view.
        viewModel.getLiveData(DynamicListBeanNew.ListBean.class).observe(this, new Observer<DynamicListBeanNew.ListBean>() {
            @Override
            public void onChanged(@Nullable DynamicListBeanNew.ListBean result) {
                itemDetailBean = result;
                if (itemDetailBean != null) {
                    mDetailAdapter.clear();
                    setMomentDetailUI();
                    DetailBean detailBean = new DetailBean();
                    detailBean.setItemType(0);
                    detailBean.setHeaderData(itemDetailBean);
                    mDetailAdapter.addFirstItem(detailBean);
                    mDetailAdapter.setMomentUserId(itemDetailBean.getUserId());
                    // Uses currentPage as it stands, so the header is always in place before
                    // comment rows are appended.
                    requestCommentList();
                } else {
                    showEmptyView();
                }
            }
        });
        // Only API error code "5002" leads to the empty view; other errors are not handled here.
        viewModel.getLiveDataByKey(DynamicDetailViewModel.KEY_MOMENT_DETAIL_ERROR).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object object) {
                if (object instanceof ApiException) {
                    if ("5002".equals(((ApiException) object).getCode())) {
                        showEmptyView();
                    }
                }
            }
        });
        // The detail request is sent after the detail observers above are attached; the delete
        // observers below only react to later user actions.
        viewModel.getMomentDetailResult(momentId);

        // On moment deletion a sticky DetailDeletedSuccessEvent is posted, so a subscriber that
        // registers later still receives it, and then this screen finishes.
        viewModel.getLiveDataByKey(DynamicDetailViewModel.KEY_DELETE_MOMENT_SUCCESS).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {
                if (resultBean != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("result", 1);
                    JDMaUtils.sendClickData(mContext, "moment_1564972886338|4", "moment", "删除动态", JSON.toJSONString(map));
                    EventBus.getDefault().postSticky(new DetailDeletedSuccessEvent(itemPosition, routerType, "moment"));
                    activityHelper.onFinishActivity();
                }
            }
        });
        viewModel.getLiveDataByKey(DynamicDetailViewModel.KEY_DELETE_COMMENT_SUCCESS).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {
                // Needs commentsItemPosition to be inside the list; otherwise, or on a null
                // result, a delete failure is shown.
                if (resultBean != null && mDetailAdapter != null && mDetailAdapter.getData() != null && mDetailAdapter.getData().size() > 0 && mDetailAdapter.getData().size() > commentsItemPosition) {
                    mDetailAdapter.removeItem(commentsItemPosition);
                    // Rows from the removed position to the end are rebound so their positions
                    // match; with header plus two comments, removing position 2 leaves size 2 and
                    // a range of 0 items.
                    mDetailAdapter.notifyItemRangeChanged(commentsItemPosition, mDetailAdapter.getData().size() - commentsItemPosition);
                    setCommentViewStatus(false);

                    // When only the header remains, a type 2 row with the poster's image is added
                    // and load-more is switched off, the same state as a moment with no comments.
                    if (mDetailAdapter.getData().size() == 1 && mDetailAdapter.getFirstItem().getItemType() == 0) {
                        DetailBean detailBean = new DetailBean();
                        detailBean.setItemType(2);
                        detailBean.setUserImgUrl(itemDetailBean.getPoster().getYunSmaImageUrl());
                        mDetailAdapter.addLastItem(detailBean);
                        srvDetail.finishLoadMore();
                        srvDetail.setNoMoreData(true);
                        srvDetail.setEnableAutoLoadMore(false);
                        srvDetail.setEnableLoadMore(false);
                        mDetailAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toasts.fail("删除失败");
                }
            }
        });
    }

    /**
     * 加载动态详情ui
     */
    private void setMomentDetailUI() {
        // Expects itemDetailBean to be non-null; its caller checks this first.
        selfLiked = itemDetailBean.isSelfLiked();
        int commentCount = itemDetailBean.getCommentCount();
        if (selfLiked) {
            ivLike.setBackgroundResource(R.drawable.icon_square_like_tag);
        } else {
            ivLike.setBackgroundResource(R.drawable.icon_square_dislike_tag);
        }
        if (itemDetailBean.getLikeCount() > 0) {
            tvLike.setText("" + itemDetailBean.getLikeCount());
        } else {
            tvLike.setText("喜欢");
        }
        if (commentCount > 0) {
            tvComment.setText("" + commentCount);
        } else {
            tvComment.setText("评论");
        }

        // The self-publish flag is written onto the bean that becomes the header row; for others
        // the follow state is requested and handled by the FocusedFriendBean observer.
        if (checkIsSelf(userInfoBean, itemDetailBean)) {
            itemDetailBean.setSelfPublish(true);
            btnBarPublisherFocus.setVisibility(View.GONE);
        } else {
            itemDetailBean.setSelfPublish(false);
            btnBarPublisherFocus.setVisibility(View.VISIBLE);
            if (itemDetailBean != null && itemDetailBean.getPoster() != null) {
                viewModel.getFocusedFriendStatusResult(itemDetailBean.getPoster().getUserId());
            }
        }
        GlideUtil.loadCircleImage(mContext, itemDetailBean.getPoster().getYunSmaImageUrl(), ivBarUserHeader);
        // The avatar starts hidden so the scroll listener can fade it in.
        ivBarUserHeader.setAlpha(0f);
        tvBarUserName.setText(itemDetailBean.getPoster().getNickName());
    }

    /**
     * 发送评论加载评论item
     *
     * @param bean 新发布的评论
     */
    private void addCommentView(DetailBean.CommentListBean.ListBean bean) {

        if (bean != null) {
            // A list of exactly header plus type 2 row means no comments yet, so that row is
            // removed before the first real comment is added.
            if (mDetailAdapter.getData() != null && mDetailAdapter.getData().size() == 2 && mDetailAdapter.getItem(1).getItemType() == 2) {
                mDetailAdapter.removeItem(1);
            }
            Toasts.success("评论成功");
            DetailBean detailBean = new DetailBean();
            detailBean.setItemType(1);

            // The new row is built locally from the send response, with the alias set to "0" and
            // the device time as creation time in "yyyy-MM-dd HH:mm:ss" format.
            bean.setCommentAlias("0");

            bean.setCreatedTime(DateUtils.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            detailBean.setComments(bean);

            // Always appended at the end, even if later comment pages have not been loaded.
            mDetailAdapter.addLastItem(detailBean);
            mDetailAdapter.notifyDataSetChanged();

            // Clears the field, raises the comment count, and closes the input bar after a
            // successful send.
            editTextMessage.setText("");
            setCommentViewStatus(true);

            showKeyBoardView(false, isReply);
            UserHelper.completeUserPointsTask(3, 11, 11);
        } else {
            Toasts.fail("评论发送失败，请重试");
        }
    }

    /**
     * 发布或删除评论后更改评论状态
     *
     * @param isComemnted 是否发布评论
     */
    private void setCommentViewStatus(boolean isComemnted) {
        // Only changes anything when the first row is the header (type 0).
        DetailBean headerBean = mDetailAdapter.getFirstItem();
        if (headerBean != null && headerBean.getHeaderData() != null && headerBean.getItemType() == 0) {
            if (isComemnted) {
                // A send adds one; the new total is posted with itemPosition in
                // CommentsChangeStatusEvent.
                headerBean.getHeaderData().setCommentCount(headerBean.getHeaderData().getCommentCount() + 1);
                EventBus.getDefault().post(new CommentsChangeStatusEvent(true, itemPosition, headerBean.getHeaderData().getCommentCount()));
            } else {
                // A delete subtracts one but stays at 0 or more, so 1 becomes 0 and the bar shows
                // the default label.
                headerBean.getHeaderData().setCommentCount(headerBean.getHeaderData().getCommentCount() >= 1 ? headerBean.getHeaderData().getCommentCount() - 1 : 0);
                EventBus.getDefault().post(new CommentsChangeStatusEvent(false, itemPosition, headerBean.getHeaderData().getCommentCount()));
            }
            if (headerBean.getHeaderData().getCommentCount() > 0) {
                tvComment.setText("" + headerBean.getHeaderData().getCommentCount());
            } else {
                tvComment.setText("评论");
            }
        }
    }

    /**
     * 评论列表数据绑定
     */
    private void setCommentsList(DetailBean.CommentListBean commentBean) {
        // A new list for each page, so rows from earlier pages are not appended again.
        commentBeans = new ArrayList<>();
        if (commentBean.getList() != null && commentBean.getList().size() > 0) {
            List<DetailBean.CommentListBean.ListBean> listBeans = commentBean.getList();
            Log.d("requestSize:", listBeans.size() + "++++mDetailAdapterSize:" + mDetailAdapter.getData().size());
            for (int i = 0; i < listBeans.size(); i++) {
                DetailBean detailBean = new DetailBean();
                detailBean.setItemType(1);
                detailBean.setComments(listBeans.get(i));
                commentBeans.add(detailBean);
            }
            // Both branches append the page and re-enable auto load; a later page also ends the
            // running load-more animation.
            if (currentPage == 1) {
                mDetailAdapter.addMoreData(commentBeans);
                mDetailAdapter.notifyDataSetChanged();
                srvDetail.setEnableAutoLoadMore(true);
            } else {
                mDetailAdapter.addMoreData(commentBeans);
                srvDetail.finishLoadMore();
                mDetailAdapter.notifyDataSetChanged();
                srvDetail.setEnableAutoLoadMore(true);
            }
            // Reaching the last page stops loading; with lastPage 3, pages 1 and 2 keep load-more
            // on and page 3 turns it off, leaving currentPage at 4.
            if (currentPage == commentBean.getLastPage()) {
                srvDetail.finishLoadMore();
                srvDetail.setNoMoreData(true);
                srvDetail.setEnableAutoLoadMore(false);
                srvDetail.setEnableLoadMore(false);
            }
            currentPage++;
        } else {
            // An empty first page adds the type 2 row with the poster's image; any empty page
            // stops further loading.
            if (currentPage == 1) {
                DetailBean detailBean = new DetailBean();
                detailBean.setItemType(2);
                detailBean.setUserImgUrl(itemDetailBean.getPoster().getYunSmaImageUrl());
                mDetailAdapter.addLastItem(detailBean);
            }
            srvDetail.finishLoadMore();
            srvDetail.setNoMoreData(true);
            srvDetail.setEnableAutoLoadMore(false);
            srvDetail.setEnableLoadMore(false);
        }
        mDetailAdapter.notifyDataSetChanged();
        // Every page result, empty or not, switches the screen to its content state.
        showSuccessView();
    }


    /**
     * 发布评论
     *
     * @param commentType 评论类型
     * @param resourceId  评论回复ID
     */
    private void requestCreateComment(String commentType, String resourceId, String rootType) {
        // resourceType is "comment" for a reply and the root type otherwise; the root is always
        // this moment.
        String etCommentStr = editTextMessage.getText().toString();
        this.resourceId = resourceId;
        rootResourceId = momentId;
        rootResourceType = rootType;
        if ("reply".equals(commentType)) {
            resourceType = "comment";
        } else {
            resourceType = rootType;
        }
        // Only zero-length text is rejected; the created comment comes back through the ListBean
        // observer into addCommentView.
        if (!TextUtils.isEmpty(etCommentStr)) {
            viewModel.getCreateCommentResult(etCommentStr, this.resourceId, resourceType, rootResourceId, rootResourceType, commentType);
        } else {
            Toast.makeText(this, "评论内容不能为空~", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View child, int position) {
        DynamicListBeanNew.ListBean headerData = null;
        DetailBean dataBean = null;
        // Row 0 supplies the moment header, and any other row supplies its own bean; the branches
        // below pick by the clicked view id.
        if (position == 0) {
            headerData = mDetailAdapter.getItem(0).getHeaderData();
        } else {
            dataBean = mDetailAdapter.getItem(position);
        }
        if (headerData == null && dataBean == null) return;
        // Opening the poster's profile also finishes this screen.
        if (child.getId() == R.id.iv_publisher_header) {//用户头像点击跳转主页
            showKeyBoardView(false, isReply);
            if (headerData.getPoster() != null && !TextUtils.isEmpty(headerData.getPoster().getUserId())) {
                Uri uri = Uri.parse("yocial://person/?");
                RouterManger.route(uri.buildUpon().appendQueryParameter("userId", headerData.getPoster().getUserId()).build().toString(), DynamicDetailActivity.this);
                activityHelper.onFinishActivity();
            } else {
                Toasts.fail("用户ID为空~");
            }
        } else if (child.getId() == R.id.tv_item_location) {//跳转地图
            showKeyBoardView(false, isReply);
            // Expects "a,b"; if the first number has absolute value 90 or less it is taken as
            // latitude, so "39.9,116.4" and "116.4,39.9" both give latitude 39.9 and longitude
            // 116.4.
            String coordinate = headerData.getCoordinate();
            // An empty coordinate does nothing, fewer than two parts shows a toast, and a
            // non-numeric part makes Double.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(coordinate)) {
                String[] coordinateSplit = coordinate.split(",");
                if (coordinateSplit.length < 2) {
                    Toasts.text("坐标系异常");
                } else {
                    double longitude;
                    double latitude;
                    if (Math.abs(Double.valueOf(coordinateSplit[0])) <= 90) {
                        longitude = Double.valueOf(coordinateSplit[1]);
                        latitude = Double.valueOf(coordinateSplit[0]);
                    } else {
                        longitude = Double.valueOf(coordinateSplit[0]);
                        latitude = Double.valueOf(coordinateSplit[1]);
                    }
                    BaiduMapActivity.launch(DynamicDetailActivity.this, new BaiduMapPointBean(headerData.getLocation(), headerData.getAddress(), new LatLng(latitude, longitude)));
                    JDMaUtils.sendClickData(mContext, "moment_1564972886338|3", "moment", "点击地理位置", "");
                }
            }
        } else if (child.getId() == R.id.iv_commenter_header) {//用户头像点击跳转主页
            showKeyBoardView(false, isReply);
            if (dataBean != null) {
                if (dataBean.getComments() != null && dataBean.getComments().getUser() != null && !TextUtils.isEmpty(dataBean.getComments().getUser().getUserId())) {
                    Uri uri = Uri.parse("yocial://person/?");
                    RouterManger.route(uri.buildUpon().appendQueryParameter("userId", dataBean.getComments().getUser().getUserId()).build().toString(), DynamicDetailActivity.this);
                    activityHelper.onFinishActivity();
                } else {
                    Toasts.fail("用户ID为空~");
                    Log.d("comment_dataBean:", "result:+++" + GsonUtils.toJson(dataBean.getComments()));
                }
            }
        } else if (child.getId() == R.id.btn_publisher_focus) {
            //关注/聊天点击
            showKeyBoardView(false, isReply);
            // Same chat-or-follow choice as the title-bar button, using the poster from the header
            // row.
            if (userInfoBean != null && headerData != null && headerData.getPoster() != null) {
                if (isFocusedFriend) {
                    boolean transmitSuccess = UserHelper.checkUserAction(DynamicDetailActivity.this, 1, new String[]{headerData.getPoster().getUserId()});
                    if (transmitSuccess) {
                        Uri uri = Uri.parse("yocial://chat_room?");
                        String jumpUrl = uri.buildUpon()
                                .appendQueryParameter("vcType", "0")
                                .appendQueryParameter("userId", headerData.getPoster().getUserId())
                                .build().toString();
                        RouterManger.route(jumpUrl, DynamicDetailActivity.this);
                    }
                } else {
                    viewModel.followUser(headerData.getPoster().getUserId());
                }
            } else {
                Toasts.fail("资源id缺失");
            }
        } else if (child.getId() == R.id.tv_comment_tag) {
            commentTypeStr = "common";
            resourceId = momentId;
            isReply = false;
            showKeyBoardView(true, isReply);
            Map<String, Object> map = new HashMap<>();
            map.put("moment_id", momentId);
            JDMaUtils.sendClickData(mContext, "plaza_1564972528989|2", "moment", "点击评论按钮", JSON.toJSONString(map));
        }
    }

    @Override
    public void onListItemClick(ViewGroup viewGroup, View lastClickView, int position) {
        // Any row click first closes the input bar; the header row does nothing more, and only
        // comment rows (type 1) go on.
        showKeyBoardView(false, isReply);
        DetailBean bean = mDetailAdapter.getItem(position);
        if (position == 0) {
            return;
        }
        if (mDetailAdapter.getItem(position).getItemType() == 1) {
            boolean commentResult = (userInfoBean != null) && (bean != null) && (bean.getComments() != null) && (bean.getComments().getUser() != null) && (bean.getComments().getUser().getUserId() != null);
            if (commentResult) {
                // If the user owns the moment or wrote the comment, the row position is saved and
                // a reply/delete dialog is shown; otherwise a reply to that comment starts
                // directly.
                boolean selfMomentResult = itemDetailBean != null && userInfoBean.getUserId().equals(itemDetailBean.getPoster().getUserId());
                if (selfMomentResult) {
                    Log.d("positionTag", "position:" + position);
                    commentsItemPosition = position;
                    showCustomDialog(bean.getComments());
                } else if (userInfoBean.getUserId().equals(bean.getComments().getUser().getUserId())) {
                    commentsItemPosition = position;
                    showCustomDialog(bean.getComments());
                } else {
                    commentTypeStr = "reply";
                    resourceId = bean.getComments().getCommentId();
                    isReply = true;
                    // The hint names the person being replied to, and resourceId now holds the
                    // comment id.
                    editTextMessage.setHint("@" + bean.getComments().getUser().getNickName());
                    showKeyBoardView(true, isReply);
                }
            } else {
                Toasts.fail("评论资源ID缺失");
            }
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Loads the page in currentPage, which setCommentsList advances after each non-empty page.
        requestCommentList();
    }


    private void requestCommentList() {
        // Only the first page shows the loading dialog; later pages use the list's load-more
        // footer.
        if (currentPage == 1) {
            showLoadingDialog();
        }
        // Fixed page size of 10 comments for the moment.
        int size = 10;
        String resourceId = momentId;
        String resourceType = "moment";
        viewModel.getMomentCommentList(currentPage, size, resourceId, resourceType);
    }

    private void showKeyBoardView(boolean isShow, boolean isReply) {
        // Opening swaps the bottom bar for the input bar, focuses the text field and raises the
        // soft keyboard.
        if (isShow) {
            rlBottomLayout.setVisibility(View.GONE);
            ekBar.setVisibility(View.VISIBLE);
            editTextMessage.setFocusable(true);
            editTextMessage.setFocusableInTouchMode(true);
            editTextMessage.requestFocus();
            KeyboardUtil.showKeyboard(editTextMessage);
        } else {
            // Closing acts only while KeyboardUtil reports a keyboard height above 10; otherwise
            // the input bar stays as it is.
            if (KeyboardUtil.getKeyboardHeight(this) > 10) {
                rlBottomLayout.setVisibility(View.VISIBLE);
                ekBar.setVisibility(View.GONE);
                KeyboardUtil.hideKeyboard(editTextMessage);
            }
        }
    }

    @Override
    public void onItemClick(ImageMulitVAdapter.ImageViewHolder holder, int imagePosition) {

    }

    private void dynamicShared(boolean isShowDeleteView) {
        boolean isSelfPublish;
        // Needs a user with an id and a moment with a poster; otherwise only a toast is shown.
        boolean checkResult = checkIsNull(userInfoBean, itemDetailBean);
        if (!checkResult) {
            Toasts.fail("资源ID为空");
        } else {
            isSelfPublish = checkIsSelf(userInfoBean, itemDetailBean);
            String shareContent;
            String sharePicUrl = "";
            String shareDefaultLocalImg = "";
            String linkUrl;
            ShareStyle shareStyle;
            shareStyle = ShareStyle.MOMENTS;
            linkUrl = "https://share.example/share/#/moment?momentId=" + momentId;
            // The description is at most the first 30 characters, so a 45-character text is cut to
            // 30; null or short content is used as is.
            shareContent = (!TextUtils.isEmpty(itemDetailBean.getContent()) && itemDetailBean.getContent().length() > 30) ? itemDetailBean.getContent().substring(0, 30) : itemDetailBean.getContent();
            // The first image of the moment is shared if there is one, else a local logo file name
            // is passed instead.
            if (itemDetailBean.getImages() != null && itemDetailBean.getImages().size() > 0) {
                sharePicUrl = itemDetailBean.getImages().get(0);
            } else {
                shareDefaultLocalImg = "baselib_app_logo.png";
            }
            ShareKit.Builder builder = new ShareKit.Builder()
                    .shareStyle(shareStyle)
                    .flavors(new String[]{"all"})
                    .desc(shareContent)
                    .linkUrl(linkUrl)
                    .imageNetUrl(sharePicUrl)
                    .imageLocalPath(shareDefaultLocalImg)
                    .callback(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // Only a completed share awards the points task; errors and cancels do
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
            // With isShowDeleteView true, one's own moment gets a delete option leading to the
            // confirm dialog and others get a report option; false shows the plain share sheet.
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
                                Uri uri = Uri.parse("yocial://report?");
                                // Opens the report page with the moment id and type "moment".
                                RouterManger.route(uri.buildUpon().appendQueryParameter("id", itemDetailBean.getMomentId())
                                        .appendQueryParameter("type", "moment")
                                        .build().toString(), DynamicDetailActivity.this);
                                JDMaUtils.sendClickData(mContext, "plaza_1564972528989|7", "moment", "点击举报按钮", "");
                            }
                        }
                    }).build().show(getSupportFragmentManager());
                } else {
                    builder.build().show(getSupportFragmentManager());
                }
            }
        }
    }

    private void showConfirmDialog() {
        new Dialog.Builder(this)
                .setIcon(Dialog.ICON_INFO)
                .setContent("确认删除吗？")
                .setPositiveBtn("确认", new Dialog.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View which) {
                        // Confirming sends the delete request; success is handled by the
                        // KEY_DELETE_MOMENT_SUCCESS observer, which finishes the screen.
                        viewModel.getDeleteMomentResult(DynamicDetailActivity.this, itemDetailBean.getMomentId());
                    }
                })
                .setNegativeBtn("取消", new Dialog.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View which) {
                        dialog.dismiss();
                    }
                })
                .setCloseBtnVisible(true).build().show();
    }


    /**
     * Returns true only when user, user id, moment and poster are all present.
     */
    private boolean checkIsNull(UserInfoBean userInfoBean, DynamicListBeanNew.ListBean itemDetailBean) {
        return userInfoBean != null && userInfoBean.getUserId() != null && itemDetailBean != null && itemDetailBean.getPoster() != null;
    }

    /**
     * True only when the signed-in user's id equals the poster's id, with every part non-null.
     */
    private boolean checkIsSelf(UserInfoBean userInfoBean, DynamicListBeanNew.ListBean itemDetailBean) {
        return userInfoBean != null && userInfoBean.getUserId() != null && itemDetailBean != null && itemDetailBean.getPoster() != null && userInfoBean.getUserId().equals(itemDetailBean.getPoster().getUserId());
    }


    @Override
    public void OnFuncPop(int installHeight) {
    }


    @Override
    public void OnFuncClose() {
    }

    /**
     * Only the back key is handled here; all other keys go straight to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back with the input bar open only closes it, also when the keyboard is already
                // down and showKeyBoardView leaves it. When it is closed, an open emoticon panel is
                // reset first. Only then does back reach the default handling, unless the pre-IME
                // lock is held, in which case the key is consumed.
                if (ekBar.getVisibility() == View.VISIBLE) {
                    showKeyBoardView(false, isReply);
                    rlBottomLayout.setVisibility(View.VISIBLE);
                    ekBar.setVisibility(View.GONE);
                } else {
                    if (!ekBar.getPreImeLock()) {
                        if (ekBar.getFuncLayoutView().isShown()) {
                            ekBar.reset();
                        } else {
                            return super.dispatchKeyEvent(event);
                        }
                    }
                }
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If back arrives here while the input bar is visible, the bar is closed and false is
        // returned without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && ekBar.getVisibility() == View.VISIBLE) {
            showKeyBoardView(false, isReply);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // On pause an open emoticon panel is reset while the soft keyboard shows, and then the
        // input bar is closed.
        if (iskbShow) {
            if (ekBar.getFuncLayoutView().isShown()) {
                ekBar.reset();
            }
        }
        showKeyBoardView(false, isReply);
    }

    private void showCustomDialog(DetailBean.CommentListBean.ListBean comments) {
        CustomDialog.Builder b = new CustomDialog.Builder(this);
        // The dialog reports 1 for reply and 2 for delete; every other value is ignored.
        b.setStyle(1007)
                .setSingleChoiceItems(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 1:
                                commentTypeStr = "reply";
                                resourceId = comments.getCommentId();
                                isReply = true;
                                editTextMessage.setHint("@" + comments.getUser().getNickName());
                                // The input bar opens 500 ms after the dialog is dismissed rather
                                // than at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showKeyBoardView(true, isReply);
                                    }
                                }, 500);
                                break;
                            case 2:
                                // The delete result arrives on KEY_DELETE_COMMENT_SUCCESS, whose
                                // observer removes the row at commentsItemPosition saved before
                                // the dialog opened.
                                viewModel.getDeleteCommentResult(comments.getCommentId(), "comment");
                                Map<String, Object> map = new HashMap<>();
                                map.put("moment_id", momentId);
                                JDMaUtils.sendClickData(mContext, "plaza_1564972528989|4", "moment", "删除评论", JSON.toJSONString(map));
                                break;
                            default:
                                break;
                        }
                    }
                });
        b.create().show();
    }

    @Override
    protected void showEmptyView() {
        // Used both when the detail is null and for API error "5002"; the button calls go().
        super.showEmptyView(com.jd.android.sdk.partnerlib.R.mipmap.baselib_empty_no_follow_data, "该动态已被删除~去广场看看新鲜事吧~", "", "去广场");
    }

    @Override
    protected MultiStateView.IEmptyView getEmptyView() {
        return new EmptyView(this, this);
    }

    @Override
    public void go() {
        // Posts the same sticky deletion event as a real delete so the opening list can drop the
        // item, then opens the plaza and finishes this screen.
        EventBus.getDefault().postSticky(new DetailDeletedSuccessEvent(itemPosition, routerType, "moment"));
        RouterManger.route("yocial://plaza/", DynamicDetailActivity.this);
        activityHelper.onFinishActivity();
    }


    @Override
    protected int getPlaceholderViewId() {
        return R.id.fl_container;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page view is reported on every resume, not just the first.
        JDMaUtils.sendPagePv(this, "moment", "动态详情页", null);
    }

    @Override
    public void reload() {
        // Without a network only a toast is shown; otherwise the detail is requested again, and
        // its observer clears and rebuilds the adapter.
        if (!NetStateUtil.isNetworkAvalible(this)) {
            Toasts.fail("当前网络异常，请检查网络状态~");
        } else {
            viewModel.getMomentDetailResult(momentId);
        }
    }
}
