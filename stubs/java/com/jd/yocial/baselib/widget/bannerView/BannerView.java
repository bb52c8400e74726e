/*
 * Stand-in for the host base library's picture banner (widget.bannerView.BannerView): a ViewPager
 * whose pages are support Fragments, one per picture URL. Each page's ImageView is filled by the
 * BannerPictureLoader and reports taps to the OnBannerPictureClickListener. Auto-play moves to the
 * next page every few seconds while the banner is on screen; with circle on it wraps to the first.
 * The swipe speed and interpolator settings are not applied: the pager scrolls as ViewPager does.
 */
package com.jd.yocial.baselib.widget.bannerView;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mViewPager;
    private FragmentManager mFragmentManager;
    private List<String> mPictureUrls = new ArrayList<>();
    private boolean mCircle;
    private int mInitItem;
    private BannerPictureLoader mPictureLoader;
    private OnBannerPictureClickListener mPictureClickListener;
    private boolean mAutoPlay;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int count = mPictureUrls.size();
            int next = mViewPager.getCurrentItem() + 1;
            if (count > 1 && (next < count || mCircle)) {
                mViewPager.setCurrentItem(next % count, next < count);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setPictureUrl(List<String> pictureUrls) {
        mPictureUrls = pictureUrls;
    }

    public void setCircle(boolean circle) {
        mCircle = circle;
    }

    /** not applied: the pager scrolls at its own speed */
    public void setDurationFavor(float durationFavor) {
    }

    public void setInitItem(int initItem) {
        mInitItem = initItem;
    }

    /** not applied: the pager scrolls with its own interpolator */
    public void setInterpolatorType(int interpolatorType) {
    }

    public void setPictureLoader(BannerPictureLoader pictureLoader) {
        mPictureLoader = pictureLoader;
    }

    public void setPictureClickListener(OnBannerPictureClickListener pictureClickListener) {
        mPictureClickListener = pictureClickListener;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /** fills the pager with one page per picture and shows the initial one */
    public void start() {
        mViewPager.setAdapter(new FragmentStatePagerAdapter(mFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return PictureFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return mPictureUrls.size();
            }
        });
        mViewPager.setCurrentItem(mInitItem, false);
    }

    public void startAutoPlay() {
        mAutoPlay = true;
        removeCallbacks(mNextPage);
        if (isAttachedToWindow()) {
            postDelayed(mNextPage, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlay) {
            postDelayed(mNextPage, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }

    public interface BannerPictureLoader {
        void showPicture(Fragment fragment, ImageView pictureView, String pictureUrl);
    }

    public interface OnBannerPictureClickListener {
        void onPictureClick(Fragment fragment, int position, List<String> pictureUrl);
    }

    /** One banner page. It finds its banner through the pager it is placed in. */
    public static class PictureFragment extends Fragment {

        static PictureFragment newInstance(int position) {
            PictureFragment fragment = new PictureFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final BannerView banner = (BannerView) container.getParent();
            final int position = getArguments().getInt("position");
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (banner.mPictureLoader != null && position < banner.mPictureUrls.size()) {
                banner.mPictureLoader.showPicture(this, imageView, banner.mPictureUrls.get(position));
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (banner.mPictureClickListener != null) {
                        banner.mPictureClickListener.onPictureClick(PictureFragment.this, position, banner.mPictureUrls);
                    }
                }
            });
            return imageView;
        }
    }
}
