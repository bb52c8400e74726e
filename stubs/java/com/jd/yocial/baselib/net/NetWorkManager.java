/*
 * Stand-in for the host app's base library: the Retrofit behind the view models' API interfaces.
 * Its base URL is a setting (setBaseUrl; Retrofit is rebuilt when it changes), and every request
 * carries the signed-in user's pin in the header "pin", so the server tells users apart.
 */
package com.jd.yocial.baselib.net;

import com.jd.yocial.baselib.interfaces.UserInfoBean;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetWorkManager {

    private static final String HEADER_PIN = "pin";

    private static volatile String baseUrl = "http://127.0.0.1:8080/";
    private static NetWorkManager instance;

    private final OkHttpClient okHttpClient;
    private Retrofit retrofit;
    private String retrofitBaseUrl;

    private NetWorkManager() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        UserInfoBean user = UserInfoBean.getInstance().getInfo();
                        if (user != null && user.getPin() != null) {
                            request = request.newBuilder().header(HEADER_PIN, user.getPin()).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public static synchronized NetWorkManager getInstance() {
        if (instance == null) {
            instance = new NetWorkManager();
        }
        return instance;
    }

    /**
     * The server's base URL, e.g. "http://127.0.0.1:8080/". Services got after the change use it.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public <T> T getApiService(Class<T> service) {
        return retrofit().create(service);
    }

    private synchronized Retrofit retrofit() {
        String url = baseUrl;
        if (retrofit == null || !url.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitBaseUrl = url;
        }
        return retrofit;
    }
}
