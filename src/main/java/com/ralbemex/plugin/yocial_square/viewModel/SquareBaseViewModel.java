/*
 * Sends the social-square requests to the server: posting moments and events, paging the feed,
 * liking and unliking, joining events, loading banners, and uploading images. Each request method
 * builds a JSON string body and calls the matching method on the shared API service. It passes the
 * result through ResponseTransformer.handleResult and subscribes a SimpleObsever that is bound to
 * the page-status LiveData and to a result LiveData picked by key or by class. Screens observe
 * those LiveData entries to get results. Image upload works differently: it gathers the returned
 * URLs and publishes them as one list when the upload client reports it has finished.
 */
package com.ralbemex.plugin.yocial_square.viewModel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.config.AppConfigLib;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.callback.SimpleObsever;
import com.jd.yocial.baselib.net.exception.ApiException;
import com.jd.yocial.baselib.net.response.ResponseTransformer;
import com.jd.yocial.baselib.util.GsonUtils;
import com.jd.yocial.baselib.util.ToastUtil;
import com.jd.yocial.baselib.util.upload.ImageUploadClient;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.ralbemex.places.yocial_places.bean.BannerBean;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.bean.RequestPublishBean;

import java.util.ArrayList;

public class SquareBaseViewModel extends ProjectViewModel {
    /**
     * Key of the LiveData that receives the ApiException code when a feed page fails; other kinds
     * of failure publish nothing here.
     */
    public static final String KEY_SQUARE_FEED_LIST_ERROR = "square_feed_list_error";

    /**
     * Built once in the constructor from NetWorkManager and used by every request method below.
     */
    SquareBaseApi apiService;
    public SquareBaseViewModel() {
        this.apiService = NetWorkManager.getInstance().getApiService(SquareBaseApi.class);
    }

    /**
     * Key under which uploadImage publishes the list of uploaded image URLs.
     */
    public static String KEY_AVATAR = "avatar";
    /**
     * Checks every photo before anything is uploaded, so a single photo with an empty absolute
     * path stops the whole batch with a toast. A null or empty list never reaches the upload
     * client and only shows a toast.
     */
    public void uploadImage(ArrayList<PhotoInfo> imageList) {

        if(imageList != null && imageList.size()>0){

            for (PhotoInfo bean : imageList) {
                if(TextUtils.isEmpty(bean.getAbsolutePath())){
                    ToastUtil.showToast("请重新选择图片");
                    return;
                }
            }

            // Collects URLs across the separate onSuccess calls; the anonymous callback captures
            // it, so each call to uploadImage gets its own list.
            ArrayList<String> imgList=new ArrayList<>();
            //上传图片
            ImageUploadClient.getInstance().upload(null, imageList, new ImageUploadClient.UploadCallBack() {
                @Override
                public void onStart() {
                    getPageStatus().setValue(PageStatus.DialogShowStatus);
                }

                @Override
                public void onError(Throwable e) {
                    // The stack trace is printed only in debug builds; the toast below is shown in
                    // every build.
                    if (AppConfigLib.isDebug()){
                        e.printStackTrace();
                    }
                    ToastUtil.showToast("上传失败：" + e.getMessage());
                }

                @Override
                public void onSuccess(String url) {
                    //连续上传多张图片，先存好状态，最后统一处理
                    imgList.add(url);
                }

                @Override
                public void onFinish() {
                    getPageStatus().setValue(PageStatus.DialogHideStatus);
                    // Publishes whatever onSuccess has collected by this point, so the list can be
                    // shorter than imageList if some uploads failed.
                    getLiveDataByKey(KEY_AVATAR).setValue(imgList);
                }
            });
        }else{
            ToastUtil.showToast("数据错误，请重试");
        }
    }


    /**
     * Public keys for result channels that observers subscribe to; the two publish methods post to
     * the first two.
     */
    public static String KEY_PUBLISH_MOMENT = "publish_moment";
    public static String KEY_PUBLISH_EVENT = "publish_event";
    public static String KEY_LIKE_CREATE = "like_create";
    public static String KEY_LIKE_DELETE = "like_delete";
    public static String KEY_JOIN_EVENT_SUCCESS = "join_event_success";

    /**
     * Copies the arguments into a RequestPublishBean and serialises it with GsonUtils to form the
     * request body; a successful result goes to the KEY_PUBLISH_MOMENT LiveData.
     */
    public void  getMomentCreateResult(String content,String location,String coordinate,ArrayList<String> images,
       String cityName,String address){
            RequestPublishBean publishBean=new RequestPublishBean();
            publishBean.setContent(content);
            publishBean.setCoordinate(coordinate);
            publishBean.setLocation(location);
            publishBean.setImages(images);
            publishBean.setCityName(cityName);
            publishBean.setAddress(address);
        apiService.getMomentCreateResult(GsonUtils.toJson(publishBean)).compose(ResponseTransformer.<Object>handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(),getLiveDataByKey(KEY_PUBLISH_MOMENT),true) {
                    @Override
                    public void onError(Throwable e) {
                        // This override hides the dialog itself, then shows the server's display
                        // message only for an ApiException; any other error just closes the dialog
                        // with no message.
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if(e instanceof ApiException){
                            ApiException e1 = (ApiException) e;
                           Toasts.fail( ""+e1.getDisplayMessage());
                        }
                    }
                });
    }



    /**
     * Same flow as posting a moment, plus event dates, a title and a quantity level; a successful
     * result goes to KEY_PUBLISH_EVENT.
     */
    public void  getEventsCreateResult(String content,String location,String coordinate,
                                       String beginDate,
                                       String endDate,
                                       String title,int quantityLevel,
                                       ArrayList<String> images,String cityName,String address){
        RequestPublishBean publishBean=new RequestPublishBean();
        publishBean.setContent(content);
        publishBean.setCoordinate(coordinate);
        publishBean.setLocation(location);
        publishBean.setImages(images);
           publishBean.setBeginDate(beginDate);
        publishBean.setEndDate(endDate);
        publishBean.setTitle(title);
        // The bean holds the level as text, so an input of 3 is sent as "3".
        publishBean.setQuantityLevel(""+quantityLevel);
        publishBean.setCityName(cityName);
        publishBean.setAddress(address);
        apiService.getEventsCreateResult(GsonUtils.toJson(publishBean)).compose(ResponseTransformer.<Object>handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(),getLiveDataByKey(KEY_PUBLISH_EVENT),true) {
                    @Override
                    public void onError(Throwable e) {
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if(e instanceof ApiException){
                            ApiException e1 = (ApiException) e;
                           Toasts.fail( ""+e1.getDisplayMessage());
                        }
                    }
                });
    }


    /**
     * Sends pageNum as currentPage; a successful page goes to the LiveData keyed by the
     * DynamicListBeanNew class, not to a string key.
     */
    public void getSquareFeedList(int pageNum){
        JSONObject params = new JSONObject();
        params.put("currentPage", pageNum);
        apiService.getSquareFeedList(params.toString()).compose(ResponseTransformer.<DynamicListBeanNew>handleResult())
                .subscribe(new SimpleObsever<DynamicListBeanNew>(getPageStatus(),getLiveData(DynamicListBeanNew.class),false) {
                    @Override
                    public void onError(Throwable e) {
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            getLiveDataByKey(KEY_SQUARE_FEED_LIST_ERROR).setValue(apiException.getCode());
                        }
                    }
                    });
    }


    /**
     * The result key is derived from the resource, e.g. resourceId "42" gives "42Create", so each
     * item in a list can observe its own like result. This subscriber has no onError override, so
     * failures get SimpleObsever's default handling.
     */
    public void getLikeCreateResult(String resourceId,String resoureType){
        String KEY= resourceId + "Create";
        JSONObject params = new JSONObject();
        params.put("resourceId", resourceId);
        params.put("resourceType", resoureType);
        apiService.getLikeCreateResult(params.toString()).compose(ResponseTransformer.<Object>handleResult())
                .subscribe(new SimpleObsever(getPageStatus(),getLiveDataByKey(KEY),false));
    }

    /**
     * Uses the key resourceId + "Delete", e.g. "42Delete", which keeps an item's unlike results
     * apart from its like results.
     */
    public void getLikeDeleteResult(String resourceId,String resoureType){
        String KEY= resourceId + "Delete";
        JSONObject params = new JSONObject();
        params.put("resourceId", resourceId);
        params.put("resourceType", resoureType);
        apiService.getLikeDeleteResult(params.toString()).compose(ResponseTransformer.<Object>handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(),getLiveDataByKey(KEY),false) {

                    @Override
                    public void onError(Throwable e) {
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        // The observers get null for a failure, as for a like.
                        getLiveDataByKey(KEY).setValue(null);
                        Toasts.fail( "取消点赞失败!");
                    }
                });
    }

    /**
     * The id is sent as activityId, and the result is published under the bare resourceId string,
     * e.g. "42", rather than under KEY_JOIN_EVENT_SUCCESS.
     */
    public void getJoinEventsResult(String resourceId){
        JSONObject params = new JSONObject();
        params.put("activityId", resourceId);
        apiService.getJoinEventsResult(params.toString()).compose(ResponseTransformer.<Object>handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(),getLiveDataByKey(resourceId),false) {
                    @Override
                    public void onError(Throwable e) {
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if(e instanceof ApiException){
                            ApiException e1 = (ApiException) e;
                            Toasts.fail( ""+e1.getDisplayMessage());
                        }
                    }
                });
    }


    public void getBannerDataResult(){
        JSONObject params = new JSONObject();
        // The position is sent as the string "0", not as a number.
        params.put("position", "0");
        apiService.getBannerDataResult(params.toString()).compose(ResponseTransformer.<BannerBean>handleResult())
                .subscribe(new SimpleObsever<BannerBean>(getPageStatus(), getLiveData(BannerBean.class), false) {
                    @Override
                    public void onError(Throwable e) {
                        // A failed banner request only hides the dialog; the BannerBean LiveData
                        // is left unchanged.
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                    }

                });
    }



}
