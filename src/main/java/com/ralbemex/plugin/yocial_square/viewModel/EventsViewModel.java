/*
 * Loads the latest and the hot activity lists page by page, and joins an activity, all through
 * SquareBaseApi. The list methods send the inherited current page and page size as a JSON body and
 * hand the rows to the inherited list observer for the given recycler view. Joining posts its
 * result on a channel keyed by the activity id itself.
 */
package com.ralbemex.plugin.yocial_square.viewModel;

import com.alibaba.fastjson.JSONObject;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.callback.SimpleObsever;
import com.jd.yocial.baselib.net.exception.ApiException;
import com.jd.yocial.baselib.net.response.ResponseTransformer;
import com.jd.yocial.baselib.viewmodel.ListProjectViewModel;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;

import io.reactivex.Observer;

public class EventsViewModel extends ListProjectViewModel {

    /**
     * A single SquareBaseApi proxy per view model, shared by all three requests.
     */
    SquareBaseApi apiService = NetWorkManager.getInstance().getApiService(SquareBaseApi.class);

    public static final String KEY_FOCUSED_FRIEND = "focused_friend";
    public static final String KEY_UN_FOCUSED_FRIEND = "un_focused_friend";

    /**
     * 最新活动列表
     */
    public void getEventLatestListResult(MutiRefreshRecyclerView listView) {
        // The page counters are read here but not changed, so each call fetches whatever page the
        // view model currently holds.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", getCurrentPage());
        jsonObject.put("size", getPageSize());
        apiService.getEventLatestListResult(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe((Observer) getListObserver(listView, DynamicListBeanNew.ListBean.class));
    }

    /**
     * The result channel is keyed by the activity id, so joins for two activities use two separate
     * channels and a caller observes the one for its id.
     */
    public void getJoinEventsResult(String resourceId) {
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("activityId", resourceId);
        apiService.getJoinEventsResult(jsonBody.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(resourceId), false) {
                    @Override
                    public void onError(Throwable e) {
                        // There is no super.onError call, so a failure only sets DialogHideStatus
                        // and shows the ApiException message as a toast.
                        EventsViewModel.this.getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            Toasts.fail("" + apiException.getDisplayMessage());
                        }
                    }
                });
    }

    /**
     * 热门活动列表
     */
    public void getEventHotListResult(MutiRefreshRecyclerView listView) {
        // Same request shape as the latest list, but sent to the hot activities endpoint.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", getCurrentPage());
        jsonObject.put("size", getPageSize());
        apiService.getEventHotListResult(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe((Observer) getListObserver(listView, DynamicListBeanNew.ListBean.class));
    }
}
