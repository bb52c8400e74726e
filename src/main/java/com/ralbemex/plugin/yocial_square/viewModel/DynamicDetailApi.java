package com.ralbemex.plugin.yocial_square.viewModel;

import com.jd.yocial.baselib.base.bean.ListPage;
import com.jd.yocial.baselib.net.response.BaseResponse;
import com.ralbemex.places.yocial_places.bean.FocusedFriendBean;
import com.ralbemex.places.yocial_places.bean.JoinedUserInfoBean;
import com.ralbemex.plugin.yocial_square.bean.DetailBean;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every endpoint takes one form field named "body" that holds a JSON string. The keys listed in
 * each Javadoc go inside that JSON, not as separate form fields. Paths with a leading slash, like
 * the two like endpoints, resolve from the host root under Retrofit. The others resolve relative
 * to the base URL's path, so moving an endpoint between the two forms can change the request URL.
 */
interface DynamicDetailApi {
    /**
     * 获取动态-活动评论列表数据
     *
     * @param body currentPage 第几页 size 每页的数量 resourceId 资源id resourceType 资源类型
     */
    @FormUrlEncoded
    @POST("v1/comments/show")
    Observable<BaseResponse<DetailBean.CommentListBean>> getMomentCommentList(@Field("body") String body);
    /**
     * 创建评论
     *
     * @param body content 评论内容 resourceId resourceType rootResourceId rootResourceType commentType
     */
    @FormUrlEncoded
    @POST("v1/comments/create")
    Observable<BaseResponse<DetailBean.CommentListBean.ListBean>> getCreatCommentResult(@Field("body") String body);
    /**
     * 查询是否已关注
     *
     * @param body focusedUserId 对方用户id
     */
    @FormUrlEncoded
    @POST("v1/friend/isFocusedFriend")
    Observable<BaseResponse<FocusedFriendBean>> getFocusedFriendStatusResult(@Field("body") String body);
    /**
     * 关注用户
     *
     * @param body focusedUserId 被关注的用户id
     */
    @FormUrlEncoded
    @POST("v1/friend/focus")
    Observable<BaseResponse<Object>> followUser(@Field("body") String body);
    /**
     * 点赞
     *
     * @param body resourceId 点赞的对象id resourceType 点赞的对象类型
     */
    @FormUrlEncoded
    @POST("/v1/like/create")
    Observable<BaseResponse<Object>> getLikeCreateResult(@Field("body") String body);
    /**
     * 取消点赞
     *
     * @param body resourceId 点赞的对象id resourceType 点赞的对象类型
     */
    @FormUrlEncoded
    @POST("/v1/like/delete")
    Observable<BaseResponse<Object>> getLikeDeleteResult(@Field("body") String body);
    /**
     * 参加活动
     *
     * @param body activityId 活动id
     */
    @FormUrlEncoded
    @POST("v1/activity/join")
    Observable<BaseResponse<Object>> getJoinEventsResult(@Field("body") String body);
    /**
     * 获取活动报名列表
     *
     * @param body currentPage 第几页 size 每页的数量 activityId 活动id
     */
    @FormUrlEncoded
    @POST("v1/activity/participants")
    Observable<BaseResponse<ListPage<JoinedUserInfoBean>>> getJoinedPeopleListResult(@Field("body") String body);

    /**
     * 动态详情
     *
     * @param body momentId 动态id
     */
    @FormUrlEncoded
    @POST("v1/moment/detail")
    Observable<BaseResponse<DynamicListBeanNew.ListBean>> getMomentDetailResult(@Field("body") String body);

    /**
     * 删除动态
     *
     * @param body momentId 动态id
     */
    @FormUrlEncoded
    @POST("v1/moment/delete")
    Observable<BaseResponse<Object>> getDeleteMomentResult(@Field("body") String body);

    /**
     * 删除活动
     *
     * @param body activityId 活动id
     */
    @FormUrlEncoded
    @POST("v1/activity/delete")
    Observable<BaseResponse<Object>> getDeleteActivityResult(@Field("body") String body);

    /**
     * 活动详情
     *
     * @param body activityId 活动id
     */
    @FormUrlEncoded
    @POST("v1/activity/detail")
    Observable<BaseResponse<DynamicListBeanNew.ListBean>> getActivityDetailResult(@Field("body") String body);
    /**
     * 删除评论
     *
     * @param body resourceId 资源id resourceType 资源类型
     */
    @FormUrlEncoded
    @POST("v1/comments/delete")
    Observable<BaseResponse<Object>> getDeleteCommentResult(@Field("body") String body);
}
