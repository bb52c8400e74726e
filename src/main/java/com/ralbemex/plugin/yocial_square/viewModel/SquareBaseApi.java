/*
 * Declares the Retrofit endpoints for the square feed, likes, banners, creating activities and
 * moments, user updates, image upload, and the latest, hot and join activity calls. Almost every
 * call is a form-encoded POST with one field, body, holding the JSON the view models build, and
 * wraps its reply in BaseResponse. Every fixed path starts with a slash, which Retrofit resolves
 * from the host root rather than below the base URL path.
 */
package com.ralbemex.plugin.yocial_square.viewModel;

import com.jd.yocial.baselib.base.bean.ListPage;
import com.jd.yocial.baselib.net.response.BaseResponse;
import com.ralbemex.places.yocial_places.bean.BannerBean;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * uploadImage breaks the pattern: it is multipart, takes its full address from the url argument
 * and returns the raw ResponseBody with no BaseResponse wrapper. updateUser sends pin as its own
 * form field next to body.
 */
public interface SquareBaseApi {

    /**
     * 广场动态列表
     */
    @FormUrlEncoded
    @POST("/v1/square/feeds")
    Observable<BaseResponse<DynamicListBeanNew>> getSquareFeedList(@Field("body") String body);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/v1/like/create")
    Observable<BaseResponse<Object>> getLikeCreateResult(@Field("body") String body);

    /**
     * 取消点赞
     */
    @FormUrlEncoded
    @POST("/v1/like/delete")
    Observable<BaseResponse<Object>> getLikeDeleteResult(@Field("body") String body);

    /**
     * 获取banner数据
     */
    @FormUrlEncoded
    @POST("/v1/banner/queryBannersByPosition")
    Observable<BaseResponse<BannerBean>> getBannerDataResult(@Field("body") String body);

    /**
     * 创建活动
     */
    @FormUrlEncoded
    @POST("/v1/activity/create")
    Observable<BaseResponse<Object>> getEventsCreateResult(@Field("body") String body);

    /**
     * 发布朋友圈
     */
    @FormUrlEncoded
    @POST("/v1/moment/create")
    Observable<BaseResponse<Object>> getMomentCreateResult(@Field("body") String body);

    /**
     * 更新用户信息
     */
    @FormUrlEncoded
    @POST("/v1/upm/updateUser")
    Observable<BaseResponse<Object>> updateUser(@Field("pin") String pin, @Field("body") String body);

    /**
     * 上传图片
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadImage(@Url String url, @Part List<MultipartBody.Part> parts);

    /**
     * 最新活动列表
     *
     * @param body currentPage 第几页 size 每页的数量
     */
    @FormUrlEncoded
    @POST("/v1/latest/activities")
    Observable<BaseResponse<ListPage<DynamicListBeanNew.ListBean>>> getEventLatestListResult(@Field("body") String body);

    /**
     * 参加活动
     *
     * @param body activityId 活动id
     */
    @FormUrlEncoded
    @POST("/v1/activity/join")
    Observable<BaseResponse<Object>> getJoinEventsResult(@Field("body") String body);

    /**
     * 热门活动列表
     *
     * @param body currentPage 第几页 size 每页的数量
     */
    @FormUrlEncoded
    @POST("/v1/hot/activities")
    Observable<BaseResponse<ListPage<DynamicListBeanNew.ListBean>>> getEventHotListResult(@Field("body") String body);
}
