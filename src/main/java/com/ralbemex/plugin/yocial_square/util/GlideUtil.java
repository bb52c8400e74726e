/*
 * Loads images into ImageViews with Glide, either as circular avatars or as center-cropped or
 * unscaled pictures. Every method that takes a URL first checks for a null or empty URL and in
 * that case loads a placeholder drawable directly. Otherwise a URL that does not start with http
 * is treated as a relative path and prefixed with a base address from Constants, and the
 * placeholder is set as the error image in case the request fails. The avatar methods prefix
 * testImageHeaderUrl and the picture methods prefix testImageUrl.
 */
package com.ralbemex.plugin.yocial_square.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbemex.plugin.yocial_square.R;

import common.Constants;

/**
 * 圖片加載
 */

public class GlideUtil {

    String imageUrl;

    /**
     * Circular avatar: the default avatar drawable stands in both for an empty URL and for a
     * failed load, with the center-crop and circle-crop options applied in that order.
     */
    public static void loadCircleImage(Context mContext,String imageUrl,ImageView view)
    {
        if(TextUtils.isEmpty(imageUrl))
        {
            Glide.with(mContext).load(com.jd.android.sdk.partnerlib.R.drawable.baselib_image_default_avatar).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.circleCropTransform()).into(view);
        }
        else
        {
            // startsWith("http") also matches https, so only relative paths get the avatar base
            // address put in front.
            if(!imageUrl.startsWith("http"))
            {
                imageUrl = Constants.testImageHeaderUrl+imageUrl;
            }
            Glide.with(mContext).load(imageUrl).error(com.jd.android.sdk.partnerlib.R.drawable.baselib_image_default_avatar).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.circleCropTransform()).into(view);
        }
    }


    /**
     * Same flow as the three-argument form, but the caller's drawable is used both for an empty
     * URL and as the error image.
     */
    public static void loadCircleImage(Context mContext,String imageUrl,int defaultRes,ImageView view)
    {
        if(TextUtils.isEmpty(imageUrl))
        {
            Glide.with(mContext).load(defaultRes).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.circleCropTransform()).into(view);
        }
        else
        {
            if(!imageUrl.startsWith("http"))
            {
                imageUrl = Constants.testImageHeaderUrl+imageUrl;
            }
            Glide.with(mContext).load(imageUrl).error(defaultRes).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.circleCropTransform()).into(view);
        }
    }

    /**
     * 加载圆形默认头像
     * @param mContext
     * @param view
     */
    public static void loadDefaultHeaderImage(Context mContext,ImageView view)
    {
        Glide.with(mContext).load(com.jd.android.sdk.partnerlib.R.drawable.baselib_image_default_avatar).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /**
     * 加载默认图片
     * @param mContext
     * @param view
     */
    public static void loadDefaultImage(Context mContext,ImageView view)
    {
        // Center-cropped loading placeholder, with no circle crop.
        Glide.with(mContext).load(R.drawable.icon_pic_loading_tag).apply(RequestOptions.centerCropTransform()).into(view);
    }

    /**
     * 加载网络图片，失败时有默认占位图片，并且可裁剪
     * @param mContext
     * @param imageUrl
     * @param view
     */
    public static void loadImage(Context mContext,String imageUrl,ImageView view)
    {
        if(TextUtils.isEmpty(imageUrl))
        {
            Glide.with(mContext).load(R.drawable.icon_pic_loading_tag).apply(RequestOptions.centerCropTransform()).into(view);
        }
        else
        {
            if(!imageUrl.startsWith("http"))
            {
                // Picture paths use testImageUrl, not the avatar base address.
                imageUrl = Constants.testImageUrl+imageUrl;
            }
            Glide.with(mContext).load(imageUrl).error(R.drawable.icon_pic_loading_tag).apply(RequestOptions.centerCropTransform()).into(view);
        }
    }

    /**
     * 加载网络图片，可以自定义default图片，并且可裁剪
     * @param mContext
     * @param imageUrl
     * @param defaultRes
     * @param view
     */
    public static void loadImage(Context mContext,String imageUrl,int defaultRes,ImageView view)
    {
        if(TextUtils.isEmpty(imageUrl))
        {
            // The caller's drawable is loaded directly and is also set as its own error fallback.
            Glide.with(mContext).load(defaultRes).error(defaultRes).apply(RequestOptions.centerCropTransform()).into(view);
        }
        else
        {
            if(!imageUrl.startsWith("http"))
            {
                imageUrl = Constants.testImageUrl+imageUrl;
            }
            Glide.with(mContext).load(imageUrl).error(defaultRes).apply(RequestOptions.centerCropTransform()).into(view);
        }
    }

    /**
     * 普通加载，不做裁剪
     * @param mContext
     * @param imageUrl
     * @param view
     */
    public static void loadFitXYImage(Context mContext,String imageUrl,ImageView view)
    {
        if(TextUtils.isEmpty(imageUrl))
        {
            // No transform is requested, so the ImageView's own scale type decides how the picture
            // fits.
            Glide.with(mContext).load(R.drawable.icon_pic_loading_tag).into(view);
        }
        else
        {
            if(!imageUrl.startsWith("http"))
            {
                imageUrl = Constants.testImageUrl+imageUrl;
            }
            Glide.with(mContext).load(imageUrl).error(R.drawable.icon_pic_loading_tag).into(view);
        }
    }
}
