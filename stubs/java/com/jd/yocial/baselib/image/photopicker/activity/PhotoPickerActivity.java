/*
 * Stand-in for the host app's base library: the photo picker. It lists the
 * image files of a folder on this machine (the setting photoDirectory: the system property
 * "photopicker.dir", else the device's pictures folder) after the photos already chosen, lets the
 * user tick up to the maximum count (and take a photo when the camera entrance is shown), and
 * returns the ticked photos as an ArrayList<PhotoInfo> in the extra "selected_image_list".
 */
package com.jd.yocial.baselib.image.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jd.yocial.baselib.image.photopicker.camera.CameraActivity;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PhotoPickerActivity extends Activity {

    /** the folder whose image files are offered; null means the device's pictures folder */
    public static String photoDirectory = System.getProperty("photopicker.dir");

    private static final String EXTRA_SELECTED_IMAGE_LIST = "selected_image_list";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "max_choose_count";
    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;

    private final List<PhotoInfo> photos = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private int maxChooseCount;
    private File cameraFile;

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, PhotoPickerActivity.class);
        }

        public IntentBuilder showCameraExtrance() {
            intent.putExtra(EXTRA_SHOW_CAMERA, true);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<PhotoInfo> selectedPhotos) {
            intent.putExtra(EXTRA_SELECTED_IMAGE_LIST, selectedPhotos);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    private static File getPhotoDirectory() {
        if (photoDirectory != null) {
            return new File(photoDirectory);
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private static boolean isImage(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp"));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxChooseCount = getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        List<PhotoInfo> selected = (List<PhotoInfo>) getIntent().getSerializableExtra(EXTRA_SELECTED_IMAGE_LIST);
        List<String> selectedPaths = new ArrayList<>();
        if (selected != null) {
            for (PhotoInfo photo : selected) {
                photos.add(photo);
                selectedPaths.add(photo.getAbsolutePath());
            }
        }
        File[] files = getPhotoDirectory().listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (isImage(file) && !selectedPaths.contains(file.getAbsolutePath())) {
                    photos.add(new PhotoInfo(file.getAbsolutePath()));
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
            bar.addView(camera);
        }
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
        bar.addView(done);
        root.addView(bar);

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        for (PhotoInfo photo : photos) {
            adapter.add(new File(photo.getAbsolutePath()).getName());
        }
        listView.setAdapter(adapter);
        for (int i = 0; i < selectedPaths.size(); i++) {
            listView.setItemChecked(i, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxChooseCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "最多只能选择" + maxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void takePhoto() {
        File directory = getPhotoDirectory();
        directory.mkdirs();
        cameraFile = new File(directory, "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK && cameraFile != null) {
            // the new photo goes first, ticked while there is room
            List<Integer> checked = checkedPositions();
            photos.add(0, new PhotoInfo(cameraFile.getAbsolutePath()));
            adapter.insert(cameraFile.getName(), 0);
            listView.clearChoices();
            for (int position : checked) {
                listView.setItemChecked(position + 1, true);
            }
            if (checked.size() < maxChooseCount) {
                listView.setItemChecked(0, true);
            }
        }
    }

    private List<Integer> checkedPositions() {
        List<Integer> positions = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < photos.size(); i++) {
            if (checked.get(i)) {
                positions.add(i);
            }
        }
        return positions;
    }

    private void returnSelection() {
        ArrayList<PhotoInfo> result = new ArrayList<>();
        for (int position : checkedPositions()) {
            result.add(photos.get(position));
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_SELECTED_IMAGE_LIST, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
