/*
 * Drives the detail screen for a moment or an activity. Each public method packs its arguments
 * into a fastjson JSONObject and sends it as the single form field body through DynamicDetailApi.
 * The reply passes through ResponseTransformer.handleResult and then to a SimpleObsever. Results
 * land in channels from the inherited getLiveData, keyed by bean class, or from getLiveDataByKey,
 * keyed by the string constants below or by local literals; page state goes to getPageStatus. Most
 * error overrides set DialogHideStatus and, for an ApiException, show a toast, post the exception
 * to an error key or send click data. The participant list is paged with the inherited page
 * counters and list observer.
 */
package com.ralbemex.plugin.yocial_square.viewModel;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.callback.SimpleObsever;
import com.jd.yocial.baselib.net.exception.ApiException;
import com.jd.yocial.baselib.net.response.ResponseTransformer;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.viewmodel.ListProjectViewModel;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.places.yocial_places.bean.FocusedFriendBean;
import com.ralbemex.places.yocial_places.bean.JoinedUserInfoBean;
import com.ralbemex.plugin.yocial_square.bean.DetailBean;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * getPageStatus, getLiveData, getLiveDataByKey, getCurrentPage, getPageSize, getListObserver and
 * onApiReturnFalse are all called unqualified, so they come from ListProjectViewModel.
 */
public class DynamicDetailViewModel extends ListProjectViewModel {

    /**
     * Obtained once per view model instance from the shared NetWorkManager, and used by every
     * request method below.
     */
    DynamicDetailApi apiService = NetWorkManager.getInstance().getApiService(DynamicDetailApi.class);

    //关注用户
    public static final String KEY_FOCUSED_FRIEND_SUCCESS = "focused_friend_success";
    //加入活动
    public static final String KEY_JOIN_EVENTS_SUCCESS = "join_events_success";
    //动态详情
    public static final String KEY_MOMENT_DETAIL_ERROR = "moment_detail_error";
    //活动详情
    public static final String KEY_ACTIVITY_DETAIL_ERROR = "activity_detail_error";
    //删除动态
    public static final String KEY_DELETE_MOMENT_SUCCESS = "delete_moment_success";
    //删除评论
    public static final String KEY_DELETE_COMMENT_SUCCESS = "delete_comment_success";
    //删除活动
    public static final String KEY_DELETE_ACTIVITY_SUCCESS = "delete_activity_success";

    /**
     * 获取动态详情评论列表
     */
    public void getMomentCommentList(int currentPage, int size, String resourceId, String resourceType) {
        // These four keys make up the body; with currentPage 2 and size 10, the JSON text carries
        // those two numbers plus the resource id and type.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", currentPage);
        jsonObject.put("size", size);
        jsonObject.put("resourceId", resourceId);
        jsonObject.put("resourceType", resourceType);
        // toString serializes the object, so the whole request travels as one string in the form
        // field body.
        apiService.getMomentCommentList(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<DetailBean.CommentListBean>(getPageStatus(), getLiveData(DetailBean.CommentListBean.class), false) {
                    // The base error handling runs first, then DialogHideStatus is set on the same
                    // page status the observer was given.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DynamicDetailViewModel.this.getPageStatus().setValue(PageStatus.DialogHideStatus);
                    }
                });
    }

    /**
     * Posts a new comment that names both its direct target and its root resource; the created
     * comment arrives in the channel keyed by DetailBean.CommentListBean.ListBean.class.
     */
    public void getCreateCommentResult(String etCommentStr, String resourceId, String resourceType, String rootResourceId, String rootResourceType, String commentTypeStr) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", etCommentStr);
        jsonObject.put("resourceId", resourceId);
        jsonObject.put("resourceType", resourceType);
        jsonObject.put("rootResourceId", rootResourceId);
        jsonObject.put("rootResourceType", rootResourceType);
        jsonObject.put("commentType", commentTypeStr);
        apiService.getCreatCommentResult(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<DetailBean.CommentListBean.ListBean>(getPageStatus(), getLiveData(DetailBean.CommentListBean.ListBean.class), false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DynamicDetailViewModel.this.getPageStatus().setValue(PageStatus.DialogHideStatus);
                        // Only an ApiException supplies a display message for the toast; any other
                        // throwable gets just the base handling and the status reset.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            Toasts.fail(apiException.getDisplayMessage());
                        }
                    }
                });
    }

    /**
     * SimpleObsever gets true as its third argument here and in getActivityDetailResult, and false
     * in the other calls; the answer lands in the FocusedFriendBean channel.
     */
    public void getFocusedFriendStatusResult(String otherUserId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("focusedUserId", otherUserId);
        apiService.getFocusedFriendStatusResult(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<FocusedFriendBean>(getPageStatus(), getLiveData(FocusedFriendBean.class), true) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DynamicDetailViewModel.this.getPageStatus().setValue(PageStatus.DialogHideStatus);
                    }
                });
    }

    /**
     * Success is signalled on KEY_FOCUSED_FRIEND_SUCCESS; errors follow SimpleObsever's own
     * handling, as no onError override is given.
     */
    public void followUser(String userId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("focusedUserId", userId);
        apiService.followUser(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(KEY_FOCUSED_FRIEND_SUCCESS), false));
    }

    public void getLikeCreateResult(String resourceId, String resourceType) {
        // A local literal key: an observer must look up the same text, Create, to receive this
        // result, because no constant exposes it.
        String liveDataKey = "Create";
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("resourceId", resourceId);
        jsonBody.put("resourceType", resourceType);
        apiService.getLikeCreateResult(jsonBody.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(liveDataKey), false) {
                    @Override
                    public void onError(Throwable e) {
                        // This override does not call super.onError, so a failure here only sets
                        // DialogHideStatus and, for an ApiException, shows a toast.
                        DynamicDetailViewModel.this.getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            Toasts.fail(apiException.getDisplayMessage());
                        }
                    }
                });
    }

    public void getLikeDeleteResult(String resourceId, String resourceType) {
        // Mirrors getLikeCreateResult but reports on the key Delete, so create and delete results
        // never share a channel.
        String liveDataKey = "Delete";
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("resourceId", resourceId);
        jsonBody.put("resourceType", resourceType);
        apiService.getLikeDeleteResult(jsonBody.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(liveDataKey), false) {
                    @Override
                    public void onError(Throwable e) {
                        DynamicDetailViewModel.this.getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            Toasts.fail(apiException.getDisplayMessage());
                        }
                    }
                });
    }

    /**
     * mContext is used only on failure, to send click data; success goes to
     * KEY_JOIN_EVENTS_SUCCESS.
     */
    public void getJoinEventsResult(Context mContext, String activityId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("activityId", activityId);
        apiService.getJoinEventsResult(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(KEY_JOIN_EVENTS_SUCCESS), false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DynamicDetailViewModel.this.getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            // For an ApiException, the map records this activity id and result 2.
                            // It is serialized with JSON.toJSONString and passed to sendClickData
                            // before the toast.
                            Map<String, Object> map = new HashMap<>();
                            map.put("activity_id", activityId);
                            map.put("result", 2);
                            JDMaUtils.sendClickData(mContext, "activity_detail_1564973137333|2", "activity_detail", "点击加入活动", JSON.toJSONString(map));
                            Toasts.fail(apiException.getDisplayMessage());
                        }
                    }
                });
    }

    /**
     * Moment detail uses the same DynamicListBeanNew.ListBean.class channel as
     * getActivityDetailResult, so an observer of that class receives whichever detail arrives.
     */
    public void getMomentDetailResult(String momentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("momentId", momentId);
        apiService.getMomentDetailResult(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<DynamicListBeanNew.ListBean>(getPageStatus(), getLiveData(DynamicListBeanNew.ListBean.class), false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DynamicDetailViewModel.this.getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            // An ApiException is also posted on KEY_MOMENT_DETAIL_ERROR, so the
                            // view can react to it; other throwables reach only the base handler
                            // and the status reset.
                            DynamicDetailViewModel.this.getLiveDataByKey(KEY_MOMENT_DETAIL_ERROR).setValue(apiException);
                        }
                    }
                });
    }

    public void getActivityDetailResult(String activityId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("activityId", activityId);
        apiService.getActivityDetailResult(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<DynamicListBeanNew.ListBean>(getPageStatus(), getLiveData(DynamicListBeanNew.ListBean.class), true) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DynamicDetailViewModel.this.getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            DynamicDetailViewModel.this.getLiveDataByKey(KEY_ACTIVITY_DETAIL_ERROR).setValue(apiException);
                            // After the exception is posted on KEY_ACTIVITY_DETAIL_ERROR, it is
                            // also passed to the inherited onApiReturnFalse.
                            onApiReturnFalse(apiException);
                        }
                    }
                });
    }

    /**
     * Success goes to KEY_DELETE_MOMENT_SUCCESS. This onError leaves the page status alone and,
     * after the base handling, sends click data with result 2 for any throwable.
     */
    public void getDeleteMomentResult(Context mContext, String momentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("momentId", momentId);
        apiService.getDeleteMomentResult(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(KEY_DELETE_MOMENT_SUCCESS), false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", 2);
                        JDMaUtils.sendClickData(mContext, "moment_1564972886338|4", "moment", "删除动态", JSON.toJSONString(map));
                    }
                });
    }

    /**
     * Follows the pattern of getDeleteMomentResult: success goes to KEY_DELETE_ACTIVITY_SUCCESS,
     * and failures send click data under the activity_detail category.
     */
    public void getDeleteActivityResult(Context mContext, String activityId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("activityId", activityId);
        apiService.getDeleteActivityResult(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(KEY_DELETE_ACTIVITY_SUCCESS), false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", 2);
                        JDMaUtils.sendClickData(mContext, "activity_detail_1564973137333|6", "activity_detail", "删除活动", JSON.toJSONString(map));
                    }
                });
    }

    /**
     * Uses the plain SimpleObsever, so both outcomes follow its defaults; success is signalled on
     * KEY_DELETE_COMMENT_SUCCESS.
     */
    public void getDeleteCommentResult(String resourceId,String resourceType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("resourceId", resourceId);
        jsonObject.put("resourceType", resourceType);
        apiService.getDeleteCommentResult(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(KEY_DELETE_COMMENT_SUCCESS), false));
    }

    public void getJoinedPeopleListResult(String activityId, MutiRefreshRecyclerView rvList) {
        JSONObject jsonObject = new JSONObject();
        // Page number and size come from the inherited counters rather than from arguments, so the
        // page fetched depends on the view model's state at call time.
        jsonObject.put("currentPage", getCurrentPage());
        jsonObject.put("size", getPageSize());
        jsonObject.put("activityId", activityId);
        // getListObserver gets rvList and the row class; the raw Observer cast bridges its return
        // type to the subscribe call on the ListPage response.
        apiService.getJoinedPeopleListResult(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe((Observer) getListObserver(rvList, JoinedUserInfoBean.class));
    }
}
