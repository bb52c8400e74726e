/*
 * Stand-in for the host app's base library: user checks and the host's points tasks.
 */
package com.jd.yocial.baselib.support;

import android.app.Activity;
import android.util.Log;

import com.jd.yocial.baselib.interfaces.UserInfoBean;

public class UserHelper {

    private static final String TAG = "UserHelper";

    /**
     * The host's points task centre is not part of the plugin; the completed task is logged.
     */
    public static void completeUserPointsTask(int type, int taskId, int actionId) {
        Log.i(TAG, "completeUserPointsTask " + type + "," + taskId + "," + actionId);
    }

    /**
     * Whether the user may perform the action: true when a user is signed in.
     */
    public static boolean checkUserAction(Activity activity, int action) {
        return checkUserAction(activity, action, null);
    }

    public static boolean checkUserAction(Activity activity, int action, String[] params) {
        boolean signedIn = UserInfoBean.getInstance().getInfo() != null;
        if (!signedIn) {
            Log.i(TAG, "checkUserAction " + action + ": no user signed in");
        }
        return signedIn;
    }
}
