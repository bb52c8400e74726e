/*
 * Stand-in for the host app's base library: the share sheet. There is no
 * share service here: the sheet (a support DialogFragment) lists the platforms and, when asked, a
 * delete or report entry. Choosing a platform logs what was to be shared and reports onComplete to
 * the PlatformActionListener with the shared content; closing the sheet reports nothing.
 */
package com.jd.yocial.baselib.widget.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class ShareKit extends DialogFragment {

    private static final String TAG = "ShareKit";
    private static final String[] ALL_PLATFORMS = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};
    private static final String DELETE = "删除";
    private static final String REPORT = "举报";
    private static final int ACTION_SHARE = 1;

    public interface OnDeleteListener {
        void delete();
    }

    public interface OnReportListener {
        void onReport();
    }

    private ShareStyle shareStyle;
    private String[] flavors;
    private String desc;
    private String linkUrl;
    private String imageNetUrl;
    private String imageLocalPath;
    private PlatformActionListener callback;
    private OnDeleteListener deleteListener;
    private OnReportListener reportListener;

    public static class Builder {
        private final ShareKit shareKit = new ShareKit();

        public Builder shareStyle(ShareStyle shareStyle) {
            shareKit.shareStyle = shareStyle;
            return this;
        }

        public Builder flavors(String[] flavors) {
            shareKit.flavors = flavors;
            return this;
        }

        public Builder desc(String desc) {
            shareKit.desc = desc;
            return this;
        }

        public Builder linkUrl(String linkUrl) {
            shareKit.linkUrl = linkUrl;
            return this;
        }

        public Builder imageNetUrl(String imageNetUrl) {
            shareKit.imageNetUrl = imageNetUrl;
            return this;
        }

        public Builder imageLocalPath(String imageLocalPath) {
            shareKit.imageLocalPath = imageLocalPath;
            return this;
        }

        public Builder callback(PlatformActionListener callback) {
            shareKit.callback = callback;
            return this;
        }

        public Builder showDelete(OnDeleteListener deleteListener) {
            shareKit.deleteListener = deleteListener;
            return this;
        }

        public Builder showReport(OnReportListener reportListener) {
            shareKit.reportListener = reportListener;
            return this;
        }

        public ShareKit build() {
            return shareKit;
        }
    }

    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<String> entries = new ArrayList<>();
        if (flavors == null || Arrays.asList(flavors).contains("all")) {
            entries.addAll(Arrays.asList(ALL_PLATFORMS));
        } else {
            entries.addAll(Arrays.asList(flavors));
        }
        final int platformCount = entries.size();
        if (deleteListener != null) {
            entries.add(DELETE);
        }
        if (reportListener != null) {
            entries.add(REPORT);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("分享到")
                .setItems(entries.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String entry = entries.get(which);
                        if (which < platformCount) {
                            share(new Platform(entry));
                        } else if (DELETE.equals(entry)) {
                            deleteListener.delete();
                        } else {
                            reportListener.onReport();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private void share(Platform platform) {
        HashMap<String, Object> content = new HashMap<>();
        content.put("shareStyle", String.valueOf(shareStyle));
        content.put("desc", desc);
        content.put("linkUrl", linkUrl);
        content.put("imageNetUrl", imageNetUrl);
        content.put("imageLocalPath", imageLocalPath);
        Log.i(TAG, "share to " + platform.getName() + ": " + content);
        if (callback != null) {
            callback.onComplete(platform, ACTION_SHARE, content);
        }
    }
}
