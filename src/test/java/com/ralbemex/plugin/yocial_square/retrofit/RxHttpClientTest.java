package com.ralbemex.plugin.yocial_square.retrofit;

import com.ralbemex.plugin.yocial_square.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The legacy client's host rewrite: Retrofit keeps the base URL it was built with, and the url_name
 * header sends each call to the host of the setting it names.
 */
@RunWith(RobolectricTestRunner.class)
public class RxHttpClientTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void taggedCallsGoToTheHostOfTheirSetting() throws Exception {
        BackendServer api = TestBackend.server();
        BackendServer other = BackendServer.start(0);
        ObservableManger manager = ObservableManger.getInstance();
        try {
            // test_request: NetCommon.newTestBaseUrl
            NetCommon.newTestBaseUrl = other.getBaseUrl();
            manager.requestEventsPublish(TestBackend.PIN, "内容", "公园", "116.19,39.99", "2030-05-01 08:00",
                    "2030-05-01 18:00", "另一台上的活动", "1", new ArrayList<String>(), "北京").blockingFirst();
            assertEquals(1, manager.requestEventList(TestBackend.PIN, "{\"currentPage\":1}").blockingFirst().getData().getList().size());
            NetCommon.newTestBaseUrl = api.getBaseUrl();
            assertEquals(0, manager.requestEventList(TestBackend.PIN, "{\"currentPage\":1}").blockingFirst().getData().getList().size());

            // old_request: NetCommon.getBaseUrl(), here a host that is down while the others are up
            NetCommon.uploadImgUrl = other.getBaseUrl();
            other.stop();
            File photo = folder.newFile("photo.jpg");
            try {
                manager.uploadDynamicsImg(RuntimeEnvironment.getApplication(), photo).blockingFirst();
                fail("uploaded to a host that is down");
            } catch (RuntimeException e) {
                assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ConnectException);
            }
        } finally {
            other.stop();
            TestBackend.server();
        }
    }
}
