package com.ralbemex.plugin.yocial_square.viewModel;

import android.arch.lifecycle.LiveData;

import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.ralbemex.plugin.yocial_square.TestBackend;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * SquareBaseViewModel.getSquareFeedList through the host's NetWorkManager against the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareFeedListTest {

    private static <T> T awaitValue(final LiveData<T> liveData) {
        TestBackend.await(() -> liveData.getValue() != null);
        return liveData.getValue();
    }

    @Test
    public void feedPageOfTheSignedInUserReachesItsLiveData() throws Exception {
        TestBackend.server();
        SquareBaseViewModel viewModel = new SquareBaseViewModel();
        viewModel.getMomentCreateResult("第一条动态", "", "", new ArrayList<String>(), "", "");
        awaitValue(viewModel.getLiveDataByKey(SquareBaseViewModel.KEY_PUBLISH_MOMENT));

        viewModel.getSquareFeedList(1);
        DynamicListBeanNew page = awaitValue(viewModel.getLiveData(DynamicListBeanNew.class));

        assertEquals(1, page.getList().size());
        assertEquals("第一条动态", page.getList().get(0).getContent());
        // the moment was posted as the signed-in user, whose pin each request carries
        assertEquals(TestBackend.USER_ID, page.getList().get(0).getPoster().getUserId());
    }

    @Test
    public void refusedFeedPublishesTheApiExceptionCode() throws Exception {
        TestBackend.server();
        // nobody signed in: the request carries no pin and the server refuses it
        UserInfoBean.getInstance().setInfo(null);
        try {
            SquareBaseViewModel viewModel = new SquareBaseViewModel();
            viewModel.getSquareFeedList(1);

            Object code = awaitValue(viewModel.getLiveDataByKey(SquareBaseViewModel.KEY_SQUARE_FEED_LIST_ERROR));
            assertEquals(BackendServer.CODE_NOT_SIGNED_IN, code);
            assertNull(viewModel.getLiveData(DynamicListBeanNew.class).getValue());
        } finally {
            TestBackend.server();
        }
    }
}
