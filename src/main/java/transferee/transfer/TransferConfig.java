package transferee.transfer;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

import transferee.style.index.NumberIndexIndicator;
import transferee.style.progress.ProgressPieIndicator;

/**
 * What a Transferee shows: the source images (one page each), their thumbnails, which image the
 * viewer opens on, and the RecyclerView whose items show the thumbnails.
 */
public class TransferConfig {

    private List<String> thumbnailImageList;
    private List<String> sourceImageList;
    private ProgressPieIndicator progressIndicator;
    private NumberIndexIndicator indexIndicator;
    private boolean justLoadHitImage;
    private RecyclerView recyclerView;
    private int imageId;
    private int nowThumbnailIndex;

    public static Builder build() {
        return new Builder();
    }

    public void setNowThumbnailIndex(int nowThumbnailIndex) {
        this.nowThumbnailIndex = nowThumbnailIndex;
    }

    int getNowThumbnailIndex() {
        return nowThumbnailIndex;
    }

    List<String> getSourceImageList() {
        return sourceImageList;
    }

    ProgressPieIndicator getProgressIndicator() {
        return progressIndicator;
    }

    NumberIndexIndicator getIndexIndicator() {
        return indexIndicator;
    }

    boolean isJustLoadHitImage() {
        return justLoadHitImage;
    }

    /**
     * The thumbnail of image {@code index} as shown now: from its item in the bound RecyclerView
     * when that is on screen, else from the image loader's memory cache; null when neither has it.
     */
    Drawable thumbnail(int index) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
        if (holder != null) {
            ImageView imageView = holder.itemView.findViewById(imageId);
            if (imageView != null && imageView.getDrawable() != null) {
                return imageView.getDrawable();
            }
        }
        List<android.graphics.Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(
                thumbnailImageList.get(index), ImageLoader.getInstance().getMemoryCache());
        return cached.isEmpty() ? null : new BitmapDrawable(recyclerView.getResources(), cached.get(0));
    }

    public static class Builder {

        private final TransferConfig config = new TransferConfig();

        public Builder setThumbnailImageList(List<String> thumbnailImageList) {
            config.thumbnailImageList = thumbnailImageList;
            return this;
        }

        public Builder setSourceImageList(List<String> sourceImageList) {
            config.sourceImageList = sourceImageList;
            return this;
        }

        public Builder setProgressIndicator(ProgressPieIndicator progressIndicator) {
            config.progressIndicator = progressIndicator;
            return this;
        }

        public Builder setIndexIndicator(NumberIndexIndicator indexIndicator) {
            config.indexIndicator = indexIndicator;
            return this;
        }

        /** With true a page loads its source image only once it is the page shown. */
        public Builder setJustLoadHitImage(boolean justLoadHitImage) {
            config.justLoadHitImage = justLoadHitImage;
            return this;
        }

        /** The RecyclerView showing the thumbnails, each item's thumbnail in view {@code imageId}. */
        public TransferConfig bindRecyclerView(RecyclerView recyclerView, int imageId) {
            config.recyclerView = recyclerView;
            config.imageId = imageId;
            return config;
        }
    }
}
