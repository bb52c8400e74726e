/*
 * Single entry point that turns screen-level arguments into calls on ObservableAPI. Most methods
 * put a user "pin" and a JSON "body" into a map, log it, and return the Observable from the
 * Retrofit proxy without subscribing, so nothing is sent until the caller subscribes. Bodies come
 * from request beans serialized with GsonUtils, from a JSONObject's text, or as a string the
 * caller has already built. All calls share the one Retrofit instance that RxHttpClient creates on
 * first use.
 */
package com.ralbemex.plugin.yocial_square.retrofit;

import android.content.Context;
import android.util.Log;

import com.jd.yocial.baselib.util.GsonUtils;
import com.ralbemex.plugin.yocial_square.bean.BaseBean;
import com.ralbemex.plugin.yocial_square.bean.CommentCreateResultBean;
import com.ralbemex.plugin.yocial_square.bean.DetailBean;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.bean.EventListBean;
import com.ralbemex.plugin.yocial_square.bean.JFSImageUploadBean;
import com.ralbemex.plugin.yocial_square.bean.RequestCreateLikeBean;
import com.ralbemex.plugin.yocial_square.bean.RequestCreateMomentBean;
import com.ralbemex.plugin.yocial_square.bean.RequestPublishBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 类描述-关于访问网络的统一入口
 */
public class ObservableManger {

    /**
     * Holder idiom: INSTANCE is created on the first getInstance() call. Class initialization
     * makes that creation happen once, even if several threads call it.
     */
    private static class SingletonHolder {
        static final ObservableManger INSTANCE = new ObservableManger();
    }

    public static ObservableManger getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 功能描述: 创建Api
     */
    public <T> T createApi(Class<T> service) {
        // Returns a new proxy on each call; the Retrofit and OkHttpClient behind it are built once
        // and reused.
        return RxHttpClient.retrofit(service);
    }

    /**
     * Wraps the file as one multipart form field named "file", with the file's own name as
     * filename and "image/jpg" as its type whatever the real format. OkHttp reads the file only
     * when the request is written, so a missing file fails after subscription, not here. The parts
     * are taken from the built body because the API method takes a part list and rebuilds the
     * multipart body itself.
     */
    public Observable<JFSImageUploadBean> uploadDynamicsImg(Context mContext, File uploadFile){
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/jpg"), uploadFile);
        builder.addFormDataPart("file", uploadFile.getName(), photoRequestBody);
        Log.d("photoRequestBody", photoRequestBody.toString());
        List<MultipartBody.Part> partList = builder.build().parts();
        return createApi(ObservableAPI.class).uploadImgs(partList);
    }

    /**
     * 功能描述: 请求发布朋友圈
     */
    public Observable<BaseBean<Object>> requestPublish(String  pin, String content, String location, String
         coordinate, ArrayList<String> imageList, String cityName) {

        // Only this bean reaches the server: its GsonUtils JSON becomes the "body" form field.
        RequestPublishBean requestPublishBean = new RequestPublishBean();
        requestPublishBean.setContent(content);
        requestPublishBean.setCoordinate(coordinate);
        requestPublishBean.setLocation(location);
        requestPublishBean.setImages(imageList);
        requestPublishBean.setCityName(cityName);


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("location", location);
            jsonObject.put("coordinate", coordinate);
            jsonObject.put("cityName", cityName);
            jsonObject.put("images", GsonUtils.toJson(imageList));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The two entries become the form fields "pin" and "body". A null pin reaches Retrofit's
        // FieldMap as a null value, and Retrofit rejects it when it builds the request.
        Map<String, Object> options = new HashMap<>();
        options.put("pin", pin);
        options.put("body", GsonUtils.toJson(requestPublishBean));

        Log.d("requestPublish", options.toString());


        return createApi(ObservableAPI.class).requestPublish(options);
    }



    /**
     * 功能描述: 请求发布活动
     */
    public Observable<BaseBean<Object>> requestEventsPublish(String  pin, String content, String location, String
            coordinate, String beginDate,String endDate, String title,String quantityLevel, ArrayList<String> imageList, String cityName) {

        // Same bean type as moment publishing, with activity fields added; the server tells the
        // two apart by the endpoint path.
        RequestPublishBean requestPublishBean = new RequestPublishBean();
        requestPublishBean.setContent(content);
        requestPublishBean.setCoordinate(coordinate);
        requestPublishBean.setLocation(location);
        requestPublishBean.setImages(imageList);
        requestPublishBean.setBeginDate(beginDate);
        requestPublishBean.setEndDate(endDate);
        requestPublishBean.setTitle(title);
        requestPublishBean.setQuantityLevel(quantityLevel);
        requestPublishBean.setCityName(cityName);


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("location", location);
            jsonObject.put("coordinate", coordinate);
            jsonObject.put("beginDate", beginDate);
            jsonObject.put("endDate", endDate);
            jsonObject.put("title", title);
            jsonObject.put("quantityLevel", quantityLevel);
            jsonObject.put("images", GsonUtils.toJson(imageList));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> options = new HashMap<>();
        options.put("pin", pin);
        // The serialized bean, not the JSONObject above, is sent as "body".
        options.put("body", GsonUtils.toJson(requestPublishBean));

        Log.d("requestPublish", options.toString());


        return createApi(ObservableAPI.class).requestEventsPublish(options);
    }

    /**
     * 功能描述: 获取朋友圈的动态的列表
     */
    public Observable<BaseBean<DynamicListBeanNew>> requestDynamicList(Context mContext, String pin, String body){
        // body is passed through unchanged, so the caller must supply JSON text that the feed
        // endpoint accepts.
        Map<String, String> options = new HashMap<>();
        options.put("pin", pin);
        options.put("body", body);

        Log.d("requestDynamicList", options.toString());

        return createApi(ObservableAPI.class).requestDynamicList(options);
    }

    /**
     * 功能描述: 获取评论列表
     */
    public Observable<BaseBean<DetailBean.CommentListBean>> requestCommentList(Context mContext, String pin, JSONObject body){
        // raw map: the body is passed as a JSONObject and sent via its toString()
        Map options = new HashMap<>();
        // Stores the JSONObject itself. Retrofit calls toString() on it when it encodes the form,
        // so the server receives its JSON text.
        options.put("pin", pin);
        options.put("body", body);

        Log.d("requestCommentList", options.toString());

        return createApi(ObservableAPI.class).requestCommentsList(options);
    }

    /**
     * 功能描述: 请求创建评论
     */
    public Observable<BaseBean<CommentCreateResultBean>> requestCreateComment(String  pin, String commentTypeStr,
          String etCommentStr, String resourceId,String resourceType, String rootResourceId, String rootResourceType) {
        // Copies all six comment arguments into the bean unchanged. The resource pair and the root
        // resource pair both go into the same body.
        RequestCreateMomentBean requestCreateMomentBean = new RequestCreateMomentBean();
        requestCreateMomentBean.setCommentType(commentTypeStr);
        requestCreateMomentBean.setContent(etCommentStr);
        requestCreateMomentBean.setResourceId(resourceId);
        requestCreateMomentBean.setResourceType(resourceType);
        requestCreateMomentBean.setRootResourceId(rootResourceId);
        requestCreateMomentBean.setRootResourceType(rootResourceType);

        Map<String, Object> options = new HashMap<>();
        options.put("pin", pin);
        options.put("body", GsonUtils.toJson(requestCreateMomentBean));

        Log.d("requestPublish", options.toString());


        return createApi(ObservableAPI.class).requestCommentsCreate(options);
    }

    /**
     * 功能描述: 请求点赞
     */
    public Observable<BaseBean<Object>> requestLikeCreate(String  pin, String resourceId, String resourceType) {
        // Builds exactly the same body as requestDisLikeDelete; whether the like is added or
        // removed depends only on the endpoint called.
        RequestCreateLikeBean requestCreateLikeBean = new RequestCreateLikeBean();
        requestCreateLikeBean.setResourceId(resourceId);
        requestCreateLikeBean.setResourceType(resourceType);


        Map<String, Object> options = new HashMap<>();
        options.put("pin", pin);
        options.put("body", GsonUtils.toJson(requestCreateLikeBean));

        Log.d("requestPublish", options.toString());


        return createApi(ObservableAPI.class).requestLikeCreate(options);
    }

    /**
     * 功能描述: 请求取消点赞
     */
    public Observable<BaseBean<Object>> requestDisLikeDelete(String  pin, String resourceId, String resourceType) {
        // Mirrors requestLikeCreate, including the log tag; only the delete endpoint differs.
        RequestCreateLikeBean requestCreateLikeBean = new RequestCreateLikeBean();
        requestCreateLikeBean.setResourceId(resourceId);
        requestCreateLikeBean.setResourceType(resourceType);


        Map<String, Object> options = new HashMap<>();
        options.put("pin", pin);
        options.put("body", GsonUtils.toJson(requestCreateLikeBean));

        Log.d("requestPublish", options.toString());


        return createApi(ObservableAPI.class).requestDisLikeDelete(options);
    }

    /**
     * 功能描述: 获取活动的列表
     */
    public Observable<BaseBean<EventListBean>> requestEventList(String  pin, String body) {
        // The caller supplies the body as a ready-made string, as in requestDynamicList.
        Map<String, String> options = new HashMap<>();
        options.put("pin", pin);
        options.put("body", body);


        Log.d("requestEventList", options.toString());

        return createApi(ObservableAPI.class).requestEventList(options);
    }

    /**
     * Identical to requestEventList apart from the hot-list endpoint; both log under the same tag.
     */
    public Observable<BaseBean<EventListBean>> requestHotEventList(String  pin, String body) {
        Map<String, String> options = new HashMap<>();
        options.put("pin", pin);
        options.put("body", body);


        Log.d("requestEventList", options.toString());

        return createApi(ObservableAPI.class).requestHotEventList(options);
    }

    /**
     * 功能描述: 参加活动
     */
    public Observable<BaseBean<Object>> requestJoinEvents(String  pin, String resourceId) {
        // Here the body is built with org.json, not Gson. Android's JSONObject.put removes the key
        // when the value is null, so a null resourceId sends "{}"; "42" sends {"activityId":"42"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activityId", resourceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> options = new HashMap<>();
        options.put("pin", pin);
        options.put("body", jsonObject.toString());


        Log.d("requestPublish", options.toString());


        return createApi(ObservableAPI.class).requestJoinEvents(options);
    }

}
