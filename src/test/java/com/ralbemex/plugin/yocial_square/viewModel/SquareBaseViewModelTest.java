/*
 * Checks SquareBaseViewModel.uploadImage against the test backend. With two photo files,
 * KEY_AVATAR is expected to receive one URL per photo, in photo order. Each URL must serve back
 * the exact bytes written. With no photos, no page status and no URL list are expected, only an
 * error toast. Files come from a TemporaryFolder rule, so each test gets fresh ones.
 */
package com.ralbemex.plugin.yocial_square.viewModel;

import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.ralbemex.plugin.yocial_square.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SquareBaseViewModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the bytes to a new temp file and wraps its absolute path. newFile fails if a name is
     * reused within one test.
     */
    private PhotoInfo photo(String name, byte[] bytes) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), bytes);
        return new PhotoInfo(file.getAbsolutePath());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void uploadImagePublishesTheServedUrlOfEachPhoto() throws Exception {
        String baseUrl = TestBackend.server().getBaseUrl();
        // Both arrays begin with the JPEG start marker 0xFF 0xD8 but differ in length and content,
        // so a swapped or merged upload fails the byte comparison.
        byte[] first = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        byte[] second = {(byte) 0xFF, (byte) 0xD8, 4, 5, 6, 7};
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        photos.add(photo("first.jpg", first));
        photos.add(photo("second.jpg", second));
        SquareBaseViewModel viewModel = new SquareBaseViewModel();

        viewModel.uploadImage(photos);
        TestBackend.await(() -> viewModel.getLiveDataByKey(SquareBaseViewModel.KEY_AVATAR).getValue() != null);

        List<String> urls = (List<String>) viewModel.getLiveDataByKey(SquareBaseViewModel.KEY_AVATAR).getValue();
        assertEquals(2, urls.size());
        OkHttpClient client = new OkHttpClient();
        for (int i = 0; i < 2; i++) {
            // The URL itself is the assertion message, so a failure shows what came back.
            assertTrue(urls.get(i), urls.get(i).startsWith(baseUrl + "images/"));
            // Each URL is fetched with a plain OkHttpClient, outside the view model.
            // try-with-resources closes the response.
            try (Response response = client.newCall(new Request.Builder().url(urls.get(i)).build()).execute()) {
                // Index 0 must give the first file's bytes and index 1 the second's, so upload
                // order is checked too.
                assertArrayEquals(i == 0 ? first : second, response.body().bytes());
            }
        }
    }

    @Test
    public void uploadImageWithNoPhotosUploadsNothing() {
        TestBackend.server();
        SquareBaseViewModel viewModel = new SquareBaseViewModel();

        viewModel.uploadImage(new ArrayList<PhotoInfo>());
        // Runs the pending main-looper work, so any toast or LiveData post has happened before the
        // checks.
        ShadowLooper.idleMainLooper();

        // the upload client was never started (it would set the page status first)
        assertNull(viewModel.getPageStatus().getValue());
        assertNull(viewModel.getLiveDataByKey(SquareBaseViewModel.KEY_AVATAR).getValue());
        assertEquals("数据错误，请重试", ShadowToast.getTextOfLatestToast());
    }
}
