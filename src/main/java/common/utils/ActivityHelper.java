/*
 * Wraps one Activity to start other activities, by class or by action string, with an optional
 * Bundle extra, and to read such a Bundle back from that activity's own Intent. Bundles sent
 * without an explicit key go under BUNDLE, which is the same key getExtraBundle reads when given
 * an empty key. Each openActivity overload calls the empty onGoActivity hook after starting, so a
 * subclass can override it. The result-based starts do not call that hook.
 */
package common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class ActivityHelper {
    /**
     * Default extra key used by the overloads that take no bundlekey, and by getExtraBundle when
     * its key is null or empty.
     */
    public static final String BUNDLE = "bundle";
    private Activity mActivity;

    public ActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void openActivityForResult(Class<?> className, int requestCode, int flag) {
        openActivityForResult(className, requestCode, null, flag);
    }

    public void openActivityForResult(Class<?> className, int requestCode, Bundle bundle, int flag) {
        Intent intent = new Intent(mActivity, className);
        if (bundle != null) {
            intent.putExtra(BUNDLE, bundle);
        }
        // setFlags replaces any flags already set, so the overloads that pass 0 start the Intent
        // with no flags.
        intent.setFlags(flag);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取Activity传递过来的数据
     */
    public Bundle getExtraBundle(String bundlekey) {
        Intent intent = mActivity.getIntent();
        // A null or empty key falls back to BUNDLE; if no Bundle is stored under the chosen key,
        // the result is null.
        if (TextUtils.isEmpty(bundlekey))
            return intent.getBundleExtra(BUNDLE);
        else
            return intent.getBundleExtra(bundlekey);

    }

    public void openActivity(Class<?> className) {
        openActivity(className, null, 0);

    }

    public void openActivity(Class<?> className, int flag) {
        openActivity(className, null, flag);

    }

    public void openActivity(Class<?> className, Bundle bundle, int flag) {
        Intent intent = new Intent(mActivity, className);
        if (bundle != null) {
            intent.putExtra(BUNDLE, bundle);
        }
        intent.setFlags(flag);
        mActivity.startActivity(intent);
        onGoActivity();
    }

    public void openActivity(Class<?> className, String bundlekey, Bundle bundle, int flag) {
        Intent intent = new Intent(mActivity, className);
        if (bundle != null) {
            // The bundle goes under the caller's key rather than BUNDLE, so the receiver must pass
            // that same key to getExtraBundle.
            intent.putExtra(bundlekey, bundle);
        }
        intent.setFlags(flag);
        mActivity.startActivity(intent);
        onGoActivity();
    }

    public void openActivity(String action) {
        openActivity(action, null, 0);

    }

    public void openActivity(String action, int flag) {
        openActivity(action, null, flag);

    }

    public void openActivity(String action, Bundle bundle, int flag) {
        // The Intent names only an action, so the system resolves the target, and startActivity
        // throws ActivityNotFoundException if nothing matches.
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtra(BUNDLE, bundle);
        }
        intent.setFlags(flag);
        mActivity.startActivity(intent);
        onGoActivity();

    }

    public void openActivity(String action, String bundlekey, Bundle bundle, int flag) {
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtra(bundlekey, bundle);
        }
        intent.setFlags(flag);
        mActivity.startActivity(intent);
        onGoActivity();

    }

    public void onGoActivity() {
    }

    public void onFinishActivity() {
        mActivity.finish();
    }

}
