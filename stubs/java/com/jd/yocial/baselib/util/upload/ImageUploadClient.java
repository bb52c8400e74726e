/*
 * Stand-in for the host app's base library: the image upload client. It
 * posts each photo's file (multipart part "file") to the upload endpoint "p/YOUR_UPLOAD_APP_KEY"
 * under NetWorkManager's base URL, off the main thread, and reports on the main thread: onStart,
 * onSuccess(url) for each uploaded photo (the "url" the server answers), onError at the first
 * failure (the rest are not sent), then onFinish.
 */
package com.jd.yocial.baselib.util.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.exception.ApiException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class ImageUploadClient {

    public interface UploadCallBack {
        void onStart();

        void onError(Throwable e);

        void onSuccess(String url);

        void onFinish();
    }

    interface UploadApi {
        @Multipart
        @POST("p/YOUR_UPLOAD_APP_KEY")
        Call<ResponseBody> upload(@Part MultipartBody.Part file);
    }

    private static ImageUploadClient instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "image-upload");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageUploadClient getInstance() {
        if (instance == null) {
            instance = new ImageUploadClient();
        }
        return instance;
    }

    public void upload(Context context, final ArrayList<PhotoInfo> photos, final UploadCallBack callBack) {
        final ArrayList<PhotoInfo> toSend = new ArrayList<>(photos);
        final UploadApi api = NetWorkManager.getInstance().getApiService(UploadApi.class);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (PhotoInfo photo : toSend) {
                        final String url = uploadOne(api, new File(photo.getAbsolutePath()));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(url);
                            }
                        });
                    }
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(e);
                        }
                    });
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFinish();
                    }
                });
            }
        });
    }

    private static String uploadOne(UploadApi api, File file) throws IOException, ApiException {
        if (!file.isFile()) {
            throw new IOException("no such file: " + file);
        }
        RequestBody content = RequestBody.create(MediaType.parse("image/jpg"), file);
        Response<ResponseBody> response = api.upload(MultipartBody.Part.createFormData("file", file.getName(), content)).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("upload of " + file.getName() + " failed: HTTP " + response.code());
        }
        JsonObject answer = new JsonParser().parse(response.body().string()).getAsJsonObject();
        String code = answer.has("code") && !answer.get("code").isJsonNull() ? answer.get("code").getAsString() : null;
        if (!"0".equals(code) || !answer.has("url") || answer.get("url").isJsonNull()) {
            String msg = answer.has("msg") && !answer.get("msg").isJsonNull() ? answer.get("msg").getAsString() : "upload failed";
            throw new ApiException(code, msg);
        }
        return answer.get("url").getAsString();
    }
}
