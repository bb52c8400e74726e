/*
 * Holds the base URLs and relative endpoint paths used by ObservableAPI's annotations and by
 * RxHttpClient. The endpoint paths are final compile-time constants so they can be used as
 * annotation values. The base URLs are mutable statics: RxHttpClient builds Retrofit on
 * newWithTokenBaseUrl, and its interceptor reads getBaseUrl() or newTestBaseUrl on each request to
 * swap the host.
 */
package com.ralbemex.plugin.yocial_square.retrofit;

public class NetCommon {

    /**
     * Not final, so it can be reassigned at runtime. getBaseUrl() returns its value at the moment
     * of each call, and the interceptor calls it once per "old_request" request.
     */
    public static            String  uploadImgUrl                 = "https://upload.example/";
    public static            String  newBaseUrl                   = "http://test-upload.example/";
    public static            String  newWithTokenBaseUrl          = "https://api.examplecorp.example";
    public static            String  newTestBaseUrl               = "https://gateway.example";
    /**
     * Unlike the /v1 paths, this path has no leading slash. Retrofit therefore resolves it
     * relative to the base URL's path, while a leading slash resolves from the host root.
     */
    public static final      String  IMG_URL                      = "p/YOUR_UPLOAD_APP_KEY";
    public static final      String  uploadImage                  = "imageUpload.action";
    public static final      String  testEventList                = "/v1/activities/latest";
    public static final      String  testHotEventList             = "/v1/activities/hot";
    public static final      String  testEventsPublishUrl         = "/v1/activity/create";
    public static final      String  testCommetsCreateUrl         = "/v1/comments/create";
    public static final      String  testPublishUrl               = "/v1/moment/create";
    public static final      String  joinEventsUrl                = "/v1/activity/join";
    public static final      String  testCommetsListUrl           = "/v1/comments/show";
    public static final      String  testLikeCreateUrl            = "/v1/like/create";
    public static final      String  testDynamicDeleteUrl         = "/v1/moment/delete";
    public static final      String  testDynamicList              = "/v1/square/feeds";
    public static final      String  testLikeDeleteUrl            = "/v1/like/delete";

    /**
     * Returns the address that the "old_request" tag routes to in RxHttpClient's interceptor.
     */
    public static String getBaseUrl() {
        return uploadImgUrl;
    }
}
