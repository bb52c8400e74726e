/*
 * Declares the Retrofit service for the square feature. Each method returns an RxJava Observable
 * that sends one POST when subscribed. Every method carries a "url_name" header, "old_request" or
 * "test_request", and RxHttpClient's interceptor removes it and uses it to replace the scheme,
 * host and port. The form-encoded methods send each map entry as a form field; ObservableManger
 * fills these maps with a "pin" field and a serialized "body" field. The upload methods send
 * prebuilt multipart parts instead.
 */
package com.ralbemex.plugin.yocial_square.retrofit;

import com.ralbemex.plugin.yocial_square.bean.BaseBean;
import com.ralbemex.plugin.yocial_square.bean.CommentCreateResultBean;
import com.ralbemex.plugin.yocial_square.bean.DetailBean;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBean;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.bean.EventListBean;
import com.ralbemex.plugin.yocial_square.bean.JFSImageUploadBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 功能描述: 类描述-广场相关的服务器接口
 */
public interface ObservableAPI {

    //上传图片
    @Headers({"url_name:old_request", "type:0", "Host:upload-erp.example"})
    @Multipart
    @POST(NetCommon.uploadImage)
    Observable<List<JFSImageUploadBean>> uploadDynamic(@Header("aucode") String auCode, @Header("keycode") String keyCode, @Part List<MultipartBody.Part> partList);

    //上传图片，返回地址
    @Headers({"url_name:old_request"})
    @Multipart
    @POST(NetCommon.IMG_URL)
    Observable<JFSImageUploadBean> uploadImgs(@Part List<MultipartBody.Part> partList);

    /**
     * The "test_request" tag routes this call to NetCommon.newTestBaseUrl with the path unchanged.
     * FieldMap values are turned into strings, and Retrofit rejects a map that holds a null key or
     * value when it builds the request.
     */
    @FormUrlEncoded
    @Headers({"url_name:test_request", "Content-Type:application/x-www-form-urlencoded"})
    @POST(NetCommon.joinEventsUrl)
    Observable<BaseBean<Object>> requestJoinEvents(@FieldMap Map<String, Object> options);

    /**
     * Same map shape and result type as the hot list below; only the endpoint path differs.
     */
    @FormUrlEncoded
    @Headers({"url_name:test_request", "Content-Type:application/x-www-form-urlencoded"})
    @POST(NetCommon.testEventList)
    Observable<BaseBean<EventListBean>> requestEventList(@FieldMap Map<String, String> options);

    /**
     * Returns the same EventListBean wrapper as the latest-activities call, so callers can share
     * parsing code.
     */
    @FormUrlEncoded
    @Headers({"url_name:test_request", "Content-Type:application/x-www-form-urlencoded"})
    @POST(NetCommon.testHotEventList)
    Observable<BaseBean<EventListBean>> requestHotEventList(@FieldMap Map<String, String> options);

    /**
     * The map's "body" value is already a JSON string, so it travels as one form field and is not
     * nested as separate fields.
     */
    @FormUrlEncoded
    @Headers({"url_name:test_request", "Content-Type:application/x-www-form-urlencoded"})
    @POST(NetCommon.testEventsPublishUrl)
    Observable<BaseBean<Object>> requestEventsPublish(@FieldMap Map<String, Object> options);

    /**
     * Unlike the other create calls, this one returns a typed result, CommentCreateResultBean,
     * instead of BaseBean<Object>.
     */
    @FormUrlEncoded
    @Headers({"url_name:test_request", "Content-Type:application/x-www-form-urlencoded"})
    @POST(NetCommon.testCommetsCreateUrl)
    Observable<BaseBean<CommentCreateResultBean>> requestCommentsCreate(@FieldMap Map<String, Object> options);

    /**
     * Declared as Map<String, String>, but ObservableManger passes a raw map whose "body" is a
     * JSONObject, which is sent as its string form.
     */
    @FormUrlEncoded
    @Headers({"url_name:test_request", "Content-Type:application/x-www-form-urlencoded"})
    @POST(NetCommon.testCommetsListUrl)
    Observable<BaseBean<DetailBean.CommentListBean>> requestCommentsList(@FieldMap Map<String, String> options);

    /**
     * Also handles activity-style bodies: the same "pin"/"body" map shape is posted to the
     * moment-create path.
     */
    @FormUrlEncoded
    @Headers({"url_name:test_request", "Content-Type:application/x-www-form-urlencoded"})
    @POST(NetCommon.testPublishUrl)
    Observable<BaseBean<Object>> requestPublish(@FieldMap Map<String, Object> options);

    /**
     * Shares RequestCreateLikeBean bodies with requestDisLikeDelete; only the endpoint differs.
     */
    @FormUrlEncoded
    @Headers({"url_name:test_request", "Content-Type:application/x-www-form-urlencoded"})
    @POST(NetCommon.testLikeCreateUrl)
    Observable<BaseBean<Object>> requestLikeCreate(@FieldMap Map<String, Object> options);

    /**
     * Expects DynamicListBean in the response, while the feed call below uses DynamicListBeanNew.
     */
    @FormUrlEncoded
    @Headers({"url_name:test_request", "Content-Type:application/x-www-form-urlencoded"})
    @POST(NetCommon.testDynamicDeleteUrl)
    Observable<BaseBean<DynamicListBean>> requestDynamicDelete(@FieldMap Map<String, String> options);

    /**
     * The caller builds the "body" string, which contains the feed query.
     */
    @FormUrlEncoded
    @Headers({"url_name:test_request", "Content-Type:application/x-www-form-urlencoded"})
    @POST(NetCommon.testDynamicList)
    Observable<BaseBean<DynamicListBeanNew>> requestDynamicList(@FieldMap Map<String, String> options);

    /**
     * Takes the same resource id and type body as requestLikeCreate, posted to the delete path.
     */
    @FormUrlEncoded
    @Headers({"url_name:test_request", "Content-Type:application/x-www-form-urlencoded"})
    @POST(NetCommon.testLikeDeleteUrl)
    Observable<BaseBean<Object>> requestDisLikeDelete(@FieldMap Map<String, Object> options);

}
