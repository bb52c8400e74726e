/*
 * Stand-in for the host app's base library: the place picker. It lists the
 * nearby places of BaiduPlaceSearchClient; the chosen one comes back (marked selected) in an
 * ArrayList<PoiBean> extra KEY_RESULT_POI_LIST with RESULT_OK, to request code 269.
 */
package com.jd.yocial.baselib.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class PlaceSelectedActivity extends Activity {

    public static final String KEY_RESULT_POI_LIST = "key_result_poi_list";

    private static final String EXTRA_SELECTED_POI = "selected_poi";
    private static final int REQUEST_CODE_SELECT_PLACE = 269;

    public static void launch(Activity activity, PoiBean selected) {
        Intent intent = new Intent(activity, PlaceSelectedActivity.class);
        if (selected != null) {
            intent.putExtra(EXTRA_SELECTED_POI, selected);
        }
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_PLACE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<PoiBean> places = BaiduPlaceSearchClient.getClient().getPlaces();
        PoiBean selected = getIntent().getParcelableExtra(EXTRA_SELECTED_POI);

        List<String> rows = new ArrayList<>();
        int checked = -1;
        for (int i = 0; i < places.size(); i++) {
            PoiBean place = places.get(i);
            rows.add(place.getName() + "\n" + place.getAddress());
            if (selected != null && place.getName().equals(selected.getName())) {
                checked = i;
            }
        }

        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, rows));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiBean chosen = places.get(position);
                chosen.setSelected(true);
                ArrayList<PoiBean> result = new ArrayList<>();
                result.add(chosen);
                Intent data = new Intent();
                data.putParcelableArrayListExtra(KEY_RESULT_POI_LIST, result);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
