/*
 * Stand-in for the host app's base library: the camera screen. There is no
 * camera here, so it writes a plain picture (a JPEG) to the file of the MediaStore.EXTRA_OUTPUT Uri
 * it is given and returns RESULT_OK with that photo in the extra "selected_image_list".
 */
package com.jd.yocial.baselib.image.photopicker.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class CameraActivity extends Activity {

    private static final String TAG = "CameraActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null || output.getPath() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(113, 102, 249));
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + output, e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        photos.add(new PhotoInfo(output.getPath()));
        Intent data = new Intent();
        data.putExtra("selected_image_list", photos);
        setResult(RESULT_OK, data);
        finish();
    }
}
