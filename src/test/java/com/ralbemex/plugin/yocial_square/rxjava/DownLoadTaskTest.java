/*
 * Runs a DownLoadTask's IO step inside an Observable on the io scheduler and collects its
 * percentage reports. The first test uploads random bytes, downloads the returned URL to external
 * storage and compares the saved file with the original bytes. The second test runs the same step
 * with storage unmounted and checks both the IOException it emits and the toast it shows. The
 * download helper returns the terminal error, or null when the stream completes.
 */
package com.ralbemex.plugin.yocial_square.rxjava;

import android.os.Environment;

import base.CommonActivity;

import com.ralbemex.plugin.yocial_square.TestBackend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownLoadTaskTest {

    @Test
    public void downloadsAServedImageToExternalStorageReportingPercent() throws Exception {
        // The image is first uploaded with a plain OkHttpClient so the server has a file URL to
        // serve.
        String base = TestBackend.server().getBaseUrl();
        byte[] image = new byte[10000];
        new Random(3).nextBytes(image);
        String url;
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(base + "p/YOUR_UPLOAD_APP_KEY")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "a.jpg",
                        RequestBody.create(MediaType.parse("image/jpg"), image)).build()).build()).execute()) {
            url = new JSONObject(answer.body().string()).getString("url");
        }
        // The download needs external storage reported as mounted; the second test sets it
        // unmounted to reach the failure path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        List<Integer> percents = new CopyOnWriteArrayList<>();
        // The activity is null here; the download still completes.
        Throwable failure = download(null, url, percents);

        assertNull(failure);
        // At least three percentage reports, and the last is 100.
        assertTrue(percents.toString(), percents.size() >= 3);
        assertEquals(100, (int) percents.get(percents.size() - 1));
        // The task saves under the external storage directory with the name DOWNLOAD_FILE_NAME.
        File saved = new File(Environment.getExternalStorageDirectory(), DownLoadTask.DOWNLOAD_FILE_NAME);
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void withoutMountedStorageTheDownloadFailsAndSaysWhy() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Host is built and set up so the task has a live CommonActivity to show its toast on.
        CommonActivity activity = Robolectric.buildActivity(Host.class).setup().get();

        // Only the base URL is given; the failure checked below comes from the storage state.
        Throwable failure = download(activity, TestBackend.server().getBaseUrl(), new ArrayList<>());

        // The emitted error is an IOException whose message is the same text the toast shows.
        assertEquals("java.io.IOException: sd卡未挂载", String.valueOf(failure));
        // The toast is shown through the main looper, so the looper must run before the latest
        // toast can be read.
        ShadowLooper.idleMainLooper();
        assertEquals("sd卡未挂载", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Host is public and static, as Robolectric needs to create it as an activity.
     */
    public static class Host extends CommonActivity {
    }

    /** Runs a download as a task is run: its IO part on a background thread, emitting through the emitter. */
    private static Throwable download(CommonActivity activity, String url, List<Integer> percents) {
        // The constructor gets 0; only the progress callback does anything, and the others are
        // left empty.
        DownLoadTask<Integer> task = new DownLoadTask<Integer>(0) {
            @Override
            public void onRxPreExecute() {
            }

            @Override
            public void doOnRxIOThread(Disposable disposable, ObservableEmitter<Integer> emitter, DownLoadTask<Integer> dlt) {
                // The task passes itself as dlt and a null third argument to startExecute, which
                // emits through the given emitter.
                startExecute(activity, url, null, dlt, disposable, emitter);
            }

            @Override
            public void onRxErrorExecute(String errorInfo) {
            }

            @Override
            public void onRxProgress(Integer percent) {
                percents.add(percent);
            }
        };
        // The Disposable passed in is null; ignoreElements drops the emitted values, which already
        // reach onRxProgress, and blockingGet returns the error, or null on completion.
        return Observable.<Integer>create(emitter -> task.doOnRxIOThread(null, emitter, task))
                .subscribeOn(Schedulers.io()).ignoreElements().blockingGet();
    }
}
