/*
 * Builds the banner carousel for one item of the square feed, with all the work done in the
 * constructor. It inflates the banner layout into itself and turns the item's banner picture paths
 * into full URLs. It then gives these URLs to a BannerView, which draws them through JDImage and
 * routes a tapped picture to a webview page. Finally it starts the banner, attaches the page
 * indicator to the banner's pager, and begins auto-play. The activity passed in supplies the
 * fragment manager that the banner uses.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jd.yocial.baselib.image.imageloader.JDImage;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.util.UrlUtil;
import com.jd.yocial.baselib.widget.bannerView.BannerView;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.ralbemex.places.yocial_places.bean.BannerBean;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.view.ViewPagerIndicator;

import common.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场动态列表页面banner样式
 */

public class SquareBannerView extends FrameLayout {

    /**
     * Used as the routing context when a banner picture is tapped.
     */
    private final Context mContext;
    private final View rootView;
    private final DynamicListBeanNew.ListBean dataBean;
    /**
     * Supplies the support FragmentManager for the banner. Each picture callback receives a
     * Fragment.
     */
    private final FragmentActivity mActivity;

    public SquareBannerView(Context context, DynamicListBeanNew.ListBean dataBean, FragmentActivity activity) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        this.dataBean = dataBean;
        // Because this view is passed as the root, the layout is attached to it and the returned
        // view is this view itself.
        rootView = View.inflate(context, R.layout.item_view_banner, this);
        BannerView mBannerView = rootView.findViewById(R.id.bannerView);
        ViewPagerIndicator mIndicator = rootView.findViewById(R.id.indicator);

        // The list stays empty when the item is null or has no banners, and the banner is still
        // set up with that empty list.
        ArrayList<String> picturelist = new ArrayList<>();
        if (dataBean != null && dataBean.getBannerBeans() != null && dataBean.getBannerBeans().getBannerDTOS() != null && dataBean.getBannerBeans().getBannerDTOS().size() > 0) {
            for (BannerBean.BannerDTOSBean bean : dataBean.getBannerBeans().getBannerDTOS()) {
                String imageUrl = "";
                // Relative paths get the Constants.testImageUrl prefix, so "a/b.png" becomes
                // testImageUrl + "a/b.png". Because the check is a plain prefix test on "http",
                // both http and https URLs pass through unchanged.
                if (!bean.getPictureUrl().startsWith("http")) {
                    imageUrl = Constants.testImageUrl + bean.getPictureUrl();
                } else {
                    imageUrl = bean.getPictureUrl();
                }
                picturelist.add(imageUrl);
            }
        }

        mBannerView.setFragmentManager(mActivity.getSupportFragmentManager());
        mBannerView.setPictureUrl(picturelist);
        mBannerView.setCircle(true);
        mBannerView.setDurationFavor(1.0f);
        mBannerView.setInitItem(0);
        mBannerView.setInterpolatorType(3);
        mBannerView.setPictureLoader(new BannerView.BannerPictureLoader() {
            @Override
            public void showPicture(Fragment fragment, ImageView pictureView, String pictureUrl) {
                // Image loading is tied to the page fragment that hosts the picture view.
                JDImage.displayImage(fragment, pictureUrl, pictureView);
            }
        });

        mBannerView.setPictureClickListener(new BannerView.OnBannerPictureClickListener() {
            @Override
            public void onPictureClick(Fragment fragment, int position, List<String> pictureUrl) {
                Toasts.text("点击的是第" + position + "个banner");
                // Encodes the tapped picture's URL and passes it as the url parameter of the
                // yocial webview route, so the picture URL itself opens in a webview.
                RouterManger.route("yocial://webview/?url=" + UrlUtil.encode(pictureUrl.get(position)), mContext);
            }
        });
        // The order matters here: everything is configured first, then the banner starts, then the
        // indicator follows the banner's ViewPager, and auto-play begins last.
        mBannerView.start();
        mIndicator.setViewPager(mBannerView.getViewPager(), true);
        mBannerView.startAutoPlay();
    }
}
