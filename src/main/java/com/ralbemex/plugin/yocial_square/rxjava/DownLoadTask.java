/*
 * Downloads a URL to a file on external storage from an RxJava IO thread, reporting percent
 * progress and signalling the emitter when done. Subclasses supply the pre-execute, IO-thread,
 * error and progress hooks; the inherited UI and IO thread hooks are left empty here. startExecute
 * resolves a Location header, opens the final connection, streams the body in 4 KB chunks into the
 * file and calls onRxProgress on the passed task after each chunk. On an IOException the partial
 * file is removed and the error is passed to the emitter; streams and connection are closed in
 * every case.
 */
package com.ralbemex.plugin.yocial_square.rxjava;

import android.os.Environment;
import android.support.v4.widget.ContentLoadingProgressBar;

import base.CommonActivity;

import com.jd.yocial.baselib.util.ToastUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public abstract class DownLoadTask<T> extends Task<T> {

    /**
     * Target file of the latest download; set only when external storage is mounted, and checked
     * by the error path before deleting.
     */
    private File file;

    /**
     * Fixed once, when the class is initialised, so every download in the same process writes to
     * the same file name under the external storage root.
     */
    public static final String DOWNLOAD_FILE_NAME = "test" + System.currentTimeMillis();

    public DownLoadTask(T t) {
        super(t);
    }

    @Override
    public void doOnUIThread() {

    }

    @Override
    public void doOnIOThread(Disposable onDLTaskDisposable, ObservableEmitter<T> doOnIOThreadEmitter) {

    }

    public abstract void onRxPreExecute();

    public abstract void doOnRxIOThread(Disposable onDLTaskDisposable, ObservableEmitter<T> doOnIOThreadEmitter, DownLoadTask<T> dlt);

    public abstract void onRxErrorExecute(String errorInfo);

    public abstract void onRxProgress(T integer);

    /**
     * Must run off the main thread because it does blocking network and file IO; the UI work it
     * needs is posted through mActivity. Progress goes to downLoadTask, which need not be this
     * instance.
     */
    public void startExecute(CommonActivity mActivity, String downLoadUrl, ContentLoadingProgressBar pBar, DownLoadTask<Integer> downLoadTask, Disposable onDLTaskDisposable, ObservableEmitter<Integer> doOnIOThreadEmitter) {
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(downLoadUrl);
            conn = (HttpURLConnection) url.openConnection();
            // follow a redirect target if the server sends one
            Map<String, List<String>> map = conn.getHeaderFields();
            for (String key : map.keySet()) {
                if ("Location".equals(key)) {
                    List<String> t = map.get(key);
                    String reLocation = t.get(0);
                    url = new URL(reLocation);
                    break;
                }
            }

            // A fresh connection is opened even when no Location header is present; the first
            // connection only supplies the headers, and is closed before it.
            conn.disconnect();
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            long total = 0;
            // getContentLength returns -1 when the server sends no length, which turns off
            // progress reporting below.
            int len, fileTotalLen = conn.getContentLength();
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_FILE_NAME);
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        // Only the parent directory is created here; FileOutputStream then creates
                        // or truncates the file itself.
                        file.getParentFile().mkdirs();
                    }
                }
            } else {
                // The toast is posted to the UI thread; the thrown exception then takes the shared
                // error path in the catch block.
                mActivity.runOnUiThread(() -> ToastUtil.show(mActivity, "sd卡未挂载"));
                throw new IOException("sd卡未挂载");
            }

            is = conn.getInputStream();
            os = new FileOutputStream(file);

            byte[] buff = new byte[4096];
            while ((len = is.read(buff)) != -1) {
                total += len;
                if (fileTotalLen > 0) {
                    // Percent done, 0 to 100; total is a long, so total * 100 does not overflow.
                    // Example: 1,048,576 of 4,194,304 bytes gives 25.
                    downLoadTask.onRxProgress((int) (total * 100 / fileTotalLen));
                }
                os.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (file != null && file.isFile() && file.exists()) {
                // Removes the partial file so a failed download does not leave truncated data
                // behind.
                file.delete();
            }
            doOnIOThreadEmitter.onError(e);
        } finally {
            doOnIOThreadEmitter.onComplete();
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
