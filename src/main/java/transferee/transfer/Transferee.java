/*
 * Opens a full-screen Dialog holding a ViewPager with one page per source image; apply must come
 * before show(), which reads the config. Each page is a frame with an ImageView that starts on the
 * thumbnail, and load() downloads the source image into it with the image loader while a progress
 * pie shows progress. The pages map holds only the pages the pager has created, so the page-change
 * listener can load a page once it becomes current when justLoadHitImage is set. The index
 * indicator is attached over the pager.
 */
package transferee.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A full-screen viewer of a set of images: apply a TransferConfig, then show() opens it on the
 * config's now-thumbnail index. Each page shows its thumbnail while its source image downloads
 * (with the config's progress indicator) and the config's index indicator tells the page number.
 * A tap on a page closes the viewer.
 */
public class Transferee {

    private final Context context;
    private TransferConfig config;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        // The local copy is what the page and listener classes capture, so a later apply() does
        // not change a viewer that is already open.
        final TransferConfig config = this.config;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final SparseArray<FrameLayout> pages = new SparseArray<>();
        final ViewPager viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.getSourceImageList().size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FrameLayout page = new FrameLayout(context);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The thumbnail may be null when neither the list item nor the memory cache has
                // it; the page is then blank until the source image arrives.
                imageView.setImageDrawable(config.thumbnail(position));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                page.addView(imageView);
                container.addView(page);
                pages.put(position, page);
                // Without justLoadHitImage every page the pager creates starts loading, neighbours
                // included; with it, only the page equal to the pager's current item loads here,
                // and the others wait for onPageSelected.
                if (!config.isJustLoadHitImage() || position == viewPager.getCurrentItem()) {
                    load(config, position, page);
                }
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                // Dropping the entry keeps onPageSelected from loading into a page the pager has
                // removed.
                pages.remove(position);
            }
        });
        // false jumps straight to the start index without a scroll animation, and it comes before
        // any page is selected by a swipe.
        viewPager.setCurrentItem(config.getNowThumbnailIndex(), false);
        if (config.isJustLoadHitImage()) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // A selected page that has not been created yet is null here; instantiateItem
                    // loads it later because it is then the current item.
                    FrameLayout page = pages.get(position);
                    if (page != null) {
                        load(config, position, page);
                    }
                }
            });
        }
        FrameLayout root = new FrameLayout(context);
        root.addView(viewPager);
        if (config.getIndexIndicator() != null) {
            // attach makes the label view and onShow writes into it, so this order is required.
            config.getIndexIndicator().attach(root);
            config.getIndexIndicator().onShow(viewPager);
        }
        dialog.setContentView(root);
        dialog.show();
    }

    /** Downloads page {@code position}'s source image into it, at most once per page view. */
    private void load(final TransferConfig config, final int position, FrameLayout page) {
        ImageView imageView = (ImageView) page.getChildAt(0);
        // The tag marks a page whose load has started, so selecting it again does not start a
        // second download; a recreated page has a new untagged ImageView and loads again.
        if (imageView.getTag() != null) {
            return;
        }
        imageView.setTag(position);
        if (config.getProgressIndicator() != null) {
            config.getProgressIndicator().attach(position, page);
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(imageView.getDrawable())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(config.getSourceImageList().get(position), imageView, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        finish();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        finish();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        finish();
                    }

                    // Success, failure and cancel all remove the pie, so it never stays on a page
                    // that has finished loading.
                    private void finish() {
                        if (config.getProgressIndicator() != null) {
                            config.getProgressIndicator().onFinish(position);
                        }
                    }
                },
                new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // total is checked because it can be 0 when the size is unknown, which
                        // would divide by zero; 300 of 1200 bytes gives 25.
                        if (config.getProgressIndicator() != null && total > 0) {
                            config.getProgressIndicator().onProgress(position, current * 100 / total);
                        }
                    }
                });
    }
}
