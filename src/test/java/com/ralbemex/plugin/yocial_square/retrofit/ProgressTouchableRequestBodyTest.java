/*
 * Uploads a file through ProgressTouchableRequestBody inside a multipart form, using the app's
 * legacy OkHttpClient. The test collects every (current, total) progress report. It then checks
 * that the last report equals the file length and that every report stays in range. Finally it
 * downloads the returned URL and compares the bytes with the original.
 */
package com.ralbemex.plugin.yocial_square.retrofit;

import com.ralbemex.plugin.yocial_square.TestBackend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProgressTouchableRequestBodyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadsAFileReportingProgressUpToItsLength() throws Exception {
        TestBackend.server();
        // 64 * 1024 + 100 = 65636 bytes; the fixed seed 7 gives the same content on every run, and
        // the final byte comparison catches any change made in transit.
        byte[] photo = new byte[64 * 1024 + 100];
        new Random(7).nextBytes(photo);
        File file = folder.newFile("photo.jpg");
        Files.write(file.toPath(), photo);

        final List<long[]> progress = new ArrayList<>();
        ProgressTouchableRequestBody body = new ProgressTouchableRequestBody(file, "image/jpg",
                (current, total) -> progress.add(new long[]{current, total}));
        MultipartBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), body).build();
        // the app's legacy client (it logs request bodies, so the body is written twice)
        OkHttpClient client = RxHttpClient.getClient();
        String url;
        // The upload URL is the NetCommon base plus IMG_URL, and the server answers with JSON
        // whose "url" field names the stored file.
        try (Response answer = client.newCall(new Request.Builder()
                .url(NetCommon.getBaseUrl() + NetCommon.IMG_URL).post(upload).build()).execute()) {
            url = new JSONObject(answer.body().string()).getString("url");
        }

        // Both fields of the final report equal 65636, the full file length.
        long[] last = progress.get(progress.size() - 1);
        assertEquals(photo.length, last[0]);
        assertEquals(photo.length, last[1]);
        // Steps are only range-checked, not required to increase, because the body is written
        // twice and its counts may start over on the second pass.
        for (long[] step : progress) {
            assertTrue(Arrays.toString(step), step[0] > 0 && step[0] <= photo.length);
        }
        // Fetching the returned URL with the same client must give back exactly the uploaded
        // bytes.
        try (Response served = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(photo, served.body().bytes());
        }
    }
}
