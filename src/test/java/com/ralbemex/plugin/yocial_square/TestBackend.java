package com.ralbemex.plugin.yocial_square;

import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.ralbemex.plugin.yocial_square.retrofit.NetCommon;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test support: one backend replacement per test JVM on a free port of 127.0.0.1, kept for the
 * whole run (RxHttpClient reads its base URL only once). server() points the app's settings at it,
 * signs in the user of PIN and forgets what earlier tests posted.
 */
public final class TestBackend {

    public static final String PIN = "sample-pin-01";
    public static final String USER_ID = "10001";
    public static final String NICK_NAME = "小明";
    public static final String SCHOOL_NAME = "第一中学";

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String url = server.getBaseUrl();
        NetCommon.uploadImgUrl = url;
        NetCommon.newTestBaseUrl = url;
        NetCommon.newWithTokenBaseUrl = url;
        NetCommon.newBaseUrl = url;
        NetWorkManager.setBaseUrl(url);

        UserInfoBean user = new UserInfoBean();
        user.setPin(PIN);
        user.setUserId(USER_ID);
        user.setNickName(NICK_NAME);
        user.setSchoolName(SCHOOL_NAME);
        user.setYunSmaImageUrl(server.addUser(PIN, USER_ID, NICK_NAME, SCHOOL_NAME));
        UserInfoBean.getInstance().setInfo(user);

        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive from background threads). */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
