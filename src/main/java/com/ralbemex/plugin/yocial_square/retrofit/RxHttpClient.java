/*
 * Builds one Retrofit instance and the one OkHttpClient behind it on first use, each with
 * double-checked locking, and shares them across all callers. The client has a 100 MiB disk cache
 * under the app cache directory, no automatic retry and 30-second timeouts. It runs a routing
 * interceptor, then body-level logging. The routing interceptor reads and removes the "url_name"
 * header, then swaps the request's scheme, host and port for the tagged target, keeping the path
 * and query. getClient() builds a separate client on each call, with no routing or cache and
 * 35-second timeouts.
 */
package com.ralbemex.plugin.yocial_square.retrofit;

import com.jd.yocial.baselib.base.BaseLibApplication;
import com.weltetia.jdma.common.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RxHttpClient {

    public static Retrofit   mRetrofit;
    /**
     * URL, before rewriting, of the last request that had a body and a url_name header. Requests
     * on any thread share it, and it is read only by the fallback branch for unknown tags.
     */
    private static volatile HttpUrl oldHttpUrl;
    private static OkHttpClient mOkHttpClient;
    private static OkHttpClient mOldOkHttpClient;

    /**
     * Every field and method is static, so this instance holds no state of its own.
     */
    private static class SingletonHolder {
        static final RxHttpClient INSTANCE = new RxHttpClient();
    }

    public static RxHttpClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 功能描述: 创建Retrofit
     */
    public static <T> T retrofit(Class<T> service) {
        // Checking without the lock skips synchronization once Retrofit exists. initOkHttpClient
        // runs before the lock because it does its own locking.
        if (mRetrofit == null) {
            initOkHttpClient();
            synchronized (RxHttpClient.class) {
                if (mRetrofit == null) {
                    // Untagged requests keep this base URL. Tagged requests have scheme, host and
                    // port replaced by the interceptor, while their path is still resolved against
                    // this base.
                    mRetrofit = new Retrofit.Builder().baseUrl(NetCommon.newWithTokenBaseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(mOkHttpClient).build();
                }
            }
        }
        // Retrofit returns a new proxy for each create call, but it shares the parsed method data
        // and the client.
        return mRetrofit.create(service);
    }

    /**
     * 功能描述: 初始化OkHttpClient
     */
    private static void initOkHttpClient() {
        // The logging interceptor and cache size are set up on every call, but they are used only
        // when the client is actually built.
        HttpLoggingInterceptor LoggingInterceptor = new HttpLoggingInterceptor();
        //设定日志级别
        LoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        //缓存大小设置为 100M
        long cache_size = 100 * 1024 * 1024;
        if (mOkHttpClient == null) {
            synchronized (RxHttpClient.class) {
                if (mOkHttpClient == null) {
                    //设置缓存路径
                    File httpCacheDirectory = new File(BaseLibApplication.getInstance().getCacheDir(), "HttpCache");
                    //设置缓存 100M
                    Cache cache = new Cache(httpCacheDirectory, cache_size);
                    // Application interceptors run in the order added, so the logger comes after
                    // the router and logs the rewritten URL and headers.
                    mOkHttpClient = new OkHttpClient.Builder()
                            //指定缓存路径,缓存大小100Mb
                            .cache(cache).addInterceptor(mSwitchRewriteCacheControlInterceptor)
                            .addInterceptor(LoggingInterceptor).retryOnConnectionFailure(false)//不自动重试
                            .connectTimeout(30, TimeUnit.SECONDS)//连接超时时间
                            .readTimeout(30, TimeUnit.SECONDS)//读取超时时间
                            .writeTimeout(30, TimeUnit.SECONDS)//写超时时间
                            .build();
                }
            }
        }
    }

    /**
     * 功能描述: 创建旧版地址请求使用的OkHttpClient
     */
    public static OkHttpClient getClient() {
        HttpLoggingInterceptor LoggingInterceptor = new HttpLoggingInterceptor();
        //设定日志级别
        LoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Builds a new client on each call and overwrites mOldOkHttpClient. No write timeout is
        // set, so OkHttp's default applies to writes.
        mOldOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(mRewriteCacheControlInterceptor)
                .addInterceptor(LoggingInterceptor).retryOnConnectionFailure(false)//不自动重试
                .connectTimeout(35, TimeUnit.SECONDS)//连接超时时间
                .readTimeout(35, TimeUnit.SECONDS)//读取超时时间
                .build();
        return mOldOkHttpClient;
    }

    /**
     * 功能描述: 切换接口拦截器
     */
    private static Interceptor mSwitchRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            LogUtil.e(request.url().toString());
            RequestBody body = request.body();
            // Requests without a body, such as GETs, pass through untouched, with any url_name
            // header still attached.
            if (body == null) {
                return chain.proceed(request);
            }
            Request.Builder builder = request.newBuilder();
            // Only the first url_name value counts; the header is removed below, so it is never
            // sent to the server.
            List<String> requestTypeList = request.headers("url_name");
            if (requestTypeList != null && requestTypeList.size() > 0) {
                builder.removeHeader("url_name");
                String requestType = requestTypeList.get(0);
                HttpUrl updateUrl;
                // old_request goes to NetCommon.getBaseUrl() and test_request to newTestBaseUrl.
                // Any other value reuses the URL recorded from the previous tagged request, or keeps
                // this request's own before there is one.
                if (HttpConstants.HEADER_KEY.equals(requestType)) {
                    updateUrl = HttpUrl.parse(NetCommon.getBaseUrl());
                } else if ("test_request".equals(requestType)) {
                    updateUrl = HttpUrl.parse(NetCommon.newTestBaseUrl);
                } else {
                    updateUrl = oldHttpUrl != null ? oldHttpUrl : request.url();
                }

                // Saved after the target is chosen, so the fallback branch always gets the
                // previous tagged request's URL and never the current one.
                oldHttpUrl = request.url();
                // Replace the old baseUrl with the new one
                HttpUrl navigateUrl = request.url().newBuilder().scheme(updateUrl.scheme()).host(updateUrl.host())
                        .port(updateUrl.port()).build();

                // header() replaces any User-Agent, while addHeader appends, so two Accept values
                // are sent.
                Request newRequest = builder.url(navigateUrl)
                        .header("User-Agent", "OkHttp Headers.java").addHeader("Accept", "application/json; q=0.5")
                        .addHeader("Accept", "application/vnd.github.v3+json").addHeader("Accept-Encoding", "identity")
                        .build();
                return chain.proceed(newRequest);
            } else {
                // A body but no url_name header: the request goes out unchanged to the Retrofit
                // base host.
                return chain.proceed(request);
            }
        }
    };

    /**
     * Adds the same fixed headers as the routing interceptor but leaves the URL alone. Only
     * getClient's client uses it.
     */
    private static Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            RequestBody body = request.body();
            if (body == null) {
                return chain.proceed(request);
            }
            Request newRequest = request.newBuilder()
                    .header("User-Agent", "OkHttp Headers.java").addHeader("Accept", "application/json; q=0.5")
                    .addHeader("Accept", "application/vnd.github.v3+json").addHeader("Accept-Encoding", "identity")
                    .build();
            return chain.proceed(newRequest);
        }
    };
}
