/*
 * Drives ObservableManger's request methods against the local BackendServer from TestBackend,
 * blocking on each Observable for its first value. One test publishes an activity, lists it, joins
 * it and lists again to see the join. The other joins an id the server does not know and reads the
 * failure from the response body.
 */
package com.ralbemex.plugin.yocial_square.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.util.GsonUtils;
import com.ralbemex.plugin.yocial_square.TestBackend;
import com.ralbemex.plugin.yocial_square.bean.BaseBean;
import com.ralbemex.plugin.yocial_square.bean.BodyBean;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The legacy client stack (ObservableManger, RxHttpClient's host rewrite, ObservableAPI) against the
 * backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ObservableMangerTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // TestBackend.server() runs before each test, so each test starts on a server that holds
        // no content posted by another test.
        server = TestBackend.server();
    }

    @Test
    public void publishedActivityIsListedAndJoined() {
        ObservableManger manager = ObservableManger.getInstance();
        // The single image URL points at a path on the test server itself.
        ArrayList<String> images = new ArrayList<>(Collections.singletonList(server.getBaseUrl() + "images/banner-0.png"));
        BaseBean<Object> published = manager.requestEventsPublish(TestBackend.PIN, "带上水和午饭", "香山公园",
                "116.19,39.99", "2030-05-01 08:00", "2030-05-01 18:00", "周末爬山", "1", images, "北京").blockingFirst();
        assertTrue(published.isStatus());

        BodyBean body = new BodyBean();
        // The list request takes page 1 as a JSON string made from BodyBean by GsonUtils.
        body.setCurrentPage(1);
        DynamicListBeanNew.ListBean event = manager.requestEventList(TestBackend.PIN, GsonUtils.toJson(body))
                .blockingFirst().getData().getList().get(0);
        assertEquals("周末爬山", event.getTitle());
        // The begin time was sent without seconds and comes back with ":00" seconds appended.
        assertEquals("2030-05-01 08:00:00", event.getBeginDate());
        assertEquals(TestBackend.NICK_NAME, event.getPoster().getNickName());
        // Publishing an activity does not count as joining it.
        assertFalse(event.isSelfJoined());

        assertTrue(manager.requestJoinEvents(TestBackend.PIN, event.getActivityId()).blockingFirst().isStatus());
        DynamicListBeanNew.ListBean joined = manager.requestEventList(TestBackend.PIN, GsonUtils.toJson(body))
                .blockingFirst().getData().getList().get(0);
        assertTrue(joined.isSelfJoined());
        assertEquals(1, joined.getJoinCount());
        // The first joiner avatar is the current user's small image URL from UserInfoBean, so the
        // server records the join under that user.
        assertEquals(UserInfoBean.getInstance().getInfo().getYunSmaImageUrl(), joined.getJoinerAvatars().get(0));
    }

    @Test
    public void joiningMissingActivityFailsWithServerMessage() {
        // "404404" is an id with no activity on the server; the failure arrives as a BaseBean with
        // a false status and an error message, not as an Observable error.
        BaseBean<Object> answer = ObservableManger.getInstance().requestJoinEvents(TestBackend.PIN, "404404").blockingFirst();
        assertFalse(answer.isStatus());
        assertEquals("活动不存在或已被删除", answer.getError().getMessage());
    }
}
