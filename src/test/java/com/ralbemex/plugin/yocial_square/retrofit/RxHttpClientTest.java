/*
 * Checks how RxHttpClient routes each call by its url_name header while Retrofit keeps its base
 * URL. The first test points NetCommon's settings at two BackendServer instances and shows that
 * calls follow the setting's current value. It also points one setting at a stopped server, where
 * the upload fails to connect. The second test uses a JDK HttpServer to see that the routing
 * header is removed before sending, and that the request headers stay as the server needs them.
 * The third test clears the remembered previous URL by reflection and shows that a call with an
 * unknown tag still goes to its own host.
 */
package com.ralbemex.plugin.yocial_square.retrofit;

import com.ralbemex.plugin.yocial_square.TestBackend;
import com.ralbemex.plugin.yocial_square.bean.BaseBean;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
        // The TestBackend server is the default API host; the second server uses port 0, so the
        // system picks a free port.
        BackendServer api = TestBackend.server();
        BackendServer other = BackendServer.start(0);
        ObservableManger manager = ObservableManger.getInstance();
        try {
            // test_request: NetCommon.newTestBaseUrl
            NetCommon.newTestBaseUrl = other.getBaseUrl();
            manager.requestEventsPublish(TestBackend.PIN, "内容", "公园", "116.19,39.99", "2030-05-01 08:00",
                    "2030-05-01 18:00", "另一台上的活动", "1", new ArrayList<String>(), "北京").blockingFirst();
            // The other server holds the one activity just published, and switching the setting
            // back to the API server finds none there.
            assertEquals(1, manager.requestEventList(TestBackend.PIN, "{\"currentPage\":1}").blockingFirst().getData().getList().size());
            NetCommon.newTestBaseUrl = api.getBaseUrl();
            assertEquals(0, manager.requestEventList(TestBackend.PIN, "{\"currentPage\":1}").blockingFirst().getData().getList().size());

            // old_request: NetCommon.getBaseUrl(), here a host that is down while the others are up
            NetCommon.uploadImgUrl = other.getBaseUrl();
            // Stopping the server makes any call routed through uploadImgUrl fail to connect.
            other.stop();
            File photo = folder.newFile("photo.jpg");
            try {
                // blockingFirst wraps the checked failure in a RuntimeException, so the
                // ConnectException is the exception's cause.
                manager.uploadDynamicsImg(RuntimeEnvironment.getApplication(), photo).blockingFirst();
                fail("uploaded to a host that is down");
            } catch (RuntimeException e) {
                assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ConnectException);
            }
        } finally {
            // The finally block stops the second server and calls TestBackend.server() again, so
            // later tests do not see this test's data.
            other.stop();
            TestBackend.server();
        }
    }

    @Test
    public void theServerGetsTheRequestWithoutTheClientsRoutingMarks() throws Exception {
        TestBackend.server();
        // The recorder's handler runs on the server's thread while the test reads the list
        // afterwards, hence a thread-safe list.
        final List<Headers> seen = new CopyOnWriteArrayList<>();
        // The loopback server binds port 0, records each request's headers and answers "{}" with a
        // declared length of 2 bytes.
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", exchange -> {
            seen.add(exchange.getRequestHeaders());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        recorder.start();
        try {
            // Both settings point at the recorder, so seen[0] is the list call and seen[1] is the
            // image upload.
            NetCommon.newTestBaseUrl = NetCommon.uploadImgUrl = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/";
            ObservableManger.getInstance().requestEventList(TestBackend.PIN, "{\"currentPage\":1}").blockingFirst();
            List<MultipartBody.Part> parts = Collections.singletonList(MultipartBody.Part.createFormData("file", "a.jpg",
                    RequestBody.create(MediaType.parse("image/jpg"), new byte[] {1, 2, 3})));
            ObservableManger.getInstance().createApi(ObservableAPI.class).uploadDynamic("au", "key", parts)
                    .blockingSubscribe(list -> { }, error -> { });
        } finally {
            recorder.stop(0);
            TestBackend.server();
        }
        // the url_name tag only picks the host; a plain form body is not labelled as gzip
        assertNull(seen.get(0).getFirst("url_name"));
        assertNull(seen.get(0).getFirst("Content-Encoding"));
        // the image upload keeps the multipart type that carries the boundary of its parts
        assertTrue(seen.get(1).getFirst("Content-Type"), seen.get(1).getFirst("Content-Type").startsWith("multipart/form-data; boundary="));
    }

    /**
     * The call is tagged "other_request", a tag the third test uses as an unknown one.
     */
    interface Retagged {
        @FormUrlEncoded
        @retrofit2.http.Headers("url_name:other_request")
        @POST(NetCommon.testDynamicList)
        Observable<BaseBean<Object>> feeds(@retrofit2.http.Field("pin") String pin, @retrofit2.http.Field("body") String body);
    }

    @Test
    public void anUnknownTagOnTheFirstTaggedRequestKeepsItsOwnHost() throws Exception {
        TestBackend.server();
        // Reflection sets the private static oldHttpUrl field to null before the tagged call.
        Field previous = RxHttpClient.class.getDeclaredField("oldHttpUrl");
        previous.setAccessible(true);
        previous.set(null, null); // as in a process that has sent no tagged request yet
        // A true status shows the call reached the API server at Retrofit's own base URL.
        assertTrue(RxHttpClient.retrofit(Retagged.class).feeds(TestBackend.PIN, "{\"currentPage\":1}").blockingFirst().isStatus());
    }
}
