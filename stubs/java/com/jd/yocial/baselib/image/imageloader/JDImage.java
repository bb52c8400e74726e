/*
 * Stand-in for the host app's base library: its image loader, here Glide.
 */
package com.jd.yocial.baselib.image.imageloader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class JDImage {

    public static void displayImage(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(placeholderRes).error(placeholderRes)).into(imageView);
    }

    public static void displayCircleImage(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(placeholderRes).error(placeholderRes))
                .apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void displayImage(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).into(imageView);
    }
}
