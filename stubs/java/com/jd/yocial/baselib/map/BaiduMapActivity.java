/*
 * Stand-in for the host app's base library: the screen that shows one point
 * on a map. No map renderer is here, so it shows the point's name, address and coordinates as text.
 */
package com.jd.yocial.baselib.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class BaiduMapActivity extends Activity {

    private static final String EXTRA_NAME = "point_name";
    private static final String EXTRA_ADDRESS = "point_address";
    private static final String EXTRA_LATITUDE = "point_latitude";
    private static final String EXTRA_LONGITUDE = "point_longitude";

    public static void launch(Activity activity, BaiduMapPointBean point) {
        Intent intent = new Intent(activity, BaiduMapActivity.class);
        intent.putExtra(EXTRA_NAME, point.getName());
        intent.putExtra(EXTRA_ADDRESS, point.getAddress());
        if (point.getLatLng() != null) {
            intent.putExtra(EXTRA_LATITUDE, point.getLatLng().latitude);
            intent.putExtra(EXTRA_LONGITUDE, point.getLatLng().longitude);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(intent.getStringExtra(EXTRA_NAME) + "\n"
                + intent.getStringExtra(EXTRA_ADDRESS) + "\n"
                + intent.getDoubleExtra(EXTRA_LATITUDE, 0) + ", " + intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        setContentView(text);
    }
}
