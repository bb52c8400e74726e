/*
 * Checks that CommonAdapter lays out one header view, its data items and two footer views in a
 * single adapter order, and that the items are bound with indices counted from the first item. A
 * RecyclerView in a Robolectric activity is measured and laid out tall enough that all five rows
 * get bound at once. Each position's view holder can then be fetched and checked by view identity
 * or by its text.
 */
package com.ralbemex.plugin.yocial_square.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.yocial.baselib.rv.adapter.ViewHolder;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A list with a header and footers: each row shows in its place, items from the first one on.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

    @Test
    public void headerItemsAndFootersEachShowInOrder() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // The instance initializer fills mList before the adapter is attached to the list, so the
        // first layout already sees both items.
        CommonAdapter<String> adapter = new CommonAdapter<String>(activity) {
            {
                mList.addAll(Arrays.asList("a", "b"));
            }

            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                ((TextView) holder.getConvertView()).setText(position + ":" + s);
            }

            @Override
            protected int getLayoutId(int viewType) {
                // The root of simple_list_item_1 is a TextView, which is why convert can cast
                // getConvertView() straight to TextView.
                return android.R.layout.simple_list_item_1;
            }
        };
        View header = new TextView(activity);
        View foot = new TextView(activity);
        View footer = new TextView(activity);
        adapter.addHeaderView(header);
        adapter.addFootView(foot);
        // This footer is added with an explicit key of 300000; the asserts expect it after the
        // footer added through addFootView.
        adapter.addFooterView(300000, footer);
        list.setAdapter(adapter);
        // The exact 100000-pixel height lets the layout bind every row; a row that is not laid out
        // has no holder, and findViewHolderForAdapterPosition would return null for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);

        // One header, two items and two footers: 1 + 2 + 2 = 5.
        assertEquals(5, adapter.getItemCount());
        assertSame(header, list.findViewHolderForAdapterPosition(0).itemView);
        // Adapter row 1 shows "0:a", so the position handed to convert has the header already
        // subtracted.
        assertEquals("0:a", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        assertEquals("1:b", ((TextView) list.findViewHolderForAdapterPosition(2).itemView).getText().toString());
        assertSame(foot, list.findViewHolderForAdapterPosition(3).itemView);
        assertSame(footer, list.findViewHolderForAdapterPosition(4).itemView);
    }
}
