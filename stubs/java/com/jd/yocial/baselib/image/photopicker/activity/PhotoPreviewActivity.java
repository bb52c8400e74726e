/*
 * Stand-in for the host app's base library: the photo preview. It shows the
 * given photos (local files, or network URLs for view-only previews) one under another, starting at
 * the current position. For local photos each one has a tick; "完成" returns the ticked photos as
 * an ArrayList<PhotoInfo> in the extra "selected_image_list".
 */
package com.jd.yocial.baselib.image.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends Activity {

    private static final String EXTRA_SELECTED_IMAGE_LIST = "selected_image_list";
    private static final String EXTRA_PREVIEW_PHOTOS = "preview_photos";
    private static final String EXTRA_PREVIEW_PHOTO_URLS = "preview_photo_urls";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "max_choose_count";
    private static final String EXTRA_CURRENT_POSITION = "current_position";

    private final List<CheckBox> ticks = new ArrayList<>();
    private int maxChooseCount;

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, PhotoPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(List<PhotoInfo> previewPhotos) {
            if (previewPhotos != null) {
                intent.putExtra(EXTRA_PREVIEW_PHOTOS, new ArrayList<>(previewPhotos));
            }
            return this;
        }

        public IntentBuilder selectedPhotos(List<PhotoInfo> selectedPhotos) {
            if (selectedPhotos != null) {
                intent.putExtra(EXTRA_SELECTED_IMAGE_LIST, new ArrayList<>(selectedPhotos));
            }
            return this;
        }

        public IntentBuilder previewPhotoUrls(ArrayList<String> photoUrls) {
            intent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTO_URLS, photoUrls);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        /** the host's preview styles; this stand-in has one look for all of them */
        public IntentBuilder previewType(int previewType) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final ArrayList<PhotoInfo> previewPhotos = (ArrayList<PhotoInfo>) intent.getSerializableExtra(EXTRA_PREVIEW_PHOTOS);
        ArrayList<PhotoInfo> selectedPhotos = (ArrayList<PhotoInfo>) intent.getSerializableExtra(EXTRA_SELECTED_IMAGE_LIST);
        ArrayList<String> photoUrls = intent.getStringArrayListExtra(EXTRA_PREVIEW_PHOTO_URLS);
        maxChooseCount = intent.getIntExtra(EXTRA_MAX_CHOOSE_COUNT, Integer.MAX_VALUE);
        final int currentPosition = intent.getIntExtra(EXTRA_CURRENT_POSITION, 0);

        List<String> selectedPaths = new ArrayList<>();
        if (selectedPhotos != null) {
            for (PhotoInfo photo : selectedPhotos) {
                selectedPaths.add(photo.getAbsolutePath());
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final ScrollView scrollView = new ScrollView(this);
        final LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(column);
        int imageHeight = (int) (240 * getResources().getDisplayMetrics().density);

        if (previewPhotos != null) {
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<PhotoInfo> result = new ArrayList<>();
                    for (int i = 0; i < previewPhotos.size(); i++) {
                        if (ticks.get(i).isChecked()) {
                            result.add(previewPhotos.get(i));
                        }
                    }
                    Intent data = new Intent();
                    data.putExtra(EXTRA_SELECTED_IMAGE_LIST, result);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            root.addView(done);
            for (PhotoInfo photo : previewPhotos) {
                ImageView image = new ImageView(this);
                Glide.with(this).load(new File(photo.getAbsolutePath())).into(image);
                column.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
                CheckBox tick = new CheckBox(this);
                tick.setText(new File(photo.getAbsolutePath()).getName());
                tick.setChecked(selectedPaths.contains(photo.getAbsolutePath()));
                tick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        if (isChecked && tickedCount() > maxChooseCount) {
                            button.setChecked(false);
                            Toast.makeText(PhotoPreviewActivity.this, "最多只能选择" + maxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                ticks.add(tick);
                column.addView(tick);
            }
        } else if (photoUrls != null) {
            for (String url : photoUrls) {
                ImageView image = new ImageView(this);
                Glide.with(this).load(url).into(image);
                column.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
            }
        }
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int row = previewPhotos != null ? currentPosition * 2 : currentPosition;
                if (row >= 0 && row < column.getChildCount()) {
                    scrollView.scrollTo(0, column.getChildAt(row).getTop());
                }
            }
        });
    }

    private int tickedCount() {
        int count = 0;
        for (CheckBox tick : ticks) {
            if (tick.isChecked()) {
                count++;
            }
        }
        return count;
    }
}
