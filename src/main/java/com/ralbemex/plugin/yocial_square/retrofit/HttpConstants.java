/*
 * Holds shared constants for the retrofit package: storage paths built from the external storage
 * directory, the header value that marks requests to be sent to the upload address, an endpoint
 * path, activity tags and integer failure codes. In the shown code, only HEADER_KEY is read
 * elsewhere: RxHttpClient's interceptor compares it with the first "url_name" header of each
 * request to pick the target host.
 */
package com.ralbemex.plugin.yocial_square.retrofit;

import android.os.Environment;

/**
 * DIR_ROOT is computed once, when the class is first loaded. The cache paths add "cache/..." with
 * no leading slash because DIR_ROOT already ends in one.
 */
public class HttpConstants {

    /**
     * model根目录
     */
    public static final String DIR_ROOT            = Environment.getExternalStorageDirectory() + "/examplecorp/happygoal_"
            + "parents/";
    /**
     * 图片缓存存储路径:<外部存储>/examplecorp/happygoal_parents/cache/image
     */
    public static final String DIR_CACHE_IMAGE     = DIR_ROOT + "cache/image";
    /**
     * 文件缓存存储路径:<外部存储>/examplecorp/happygoal_parents/cache/file
     */
    public static final String DIR_CACHE_FILE      = DIR_ROOT + "cache/file";
    /**
     * 该Header用于标记需要旧地址请求放在header里面的参数key值
     */
    public static final String HEADER_KEY          = "old_request";

    /**
     * 接口地址
     */
    public static class URL {

        /**
         * 接口-访问服务器-通用接口-关联极光推送
         */
        public static final String URL_LOGIN    = "/userAction!BindJPush.ds";

    }

    public static class PARAM {

    }

    /**
     * activity identify
     */
    public static class ACTIVITY {

        /**
         * 订单详情activity tag
         */
        public static final String ORDER_DETAIL_ACTIVITY_TAG = "OrderDetailActivityTag";
        /**
         * 租赁加入activity tag
         */
        public static final String LEASE_JOIN_ACTIVITY_TAG   = "LeaseJoinActivityTag";
        /**
         * 个人所得税activity tag
         */
        public static final String TAX_ACTIVITY_TAG          = "TaxActivityTag";
    }

    /**
     * 请求普通失败
     */
    public static final int HTTP_NORMAL_FAILURE     = 0;
    /**
     * 请求无数据
     */
    public static final int HTTP_NO_DATA            = 1;
    /**
     * 请求数据非json
     */
    public static final int HTTP_NOT_JSON           = 2;
    /**
     * 解析数据错误
     */
    public static final int HTTP_PARSE_ERROR        = 3;
}
