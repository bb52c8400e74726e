/*
 * Checks SquareListAdapter's row types and child-click wiring with one item of each of three
 * types. The test appends a banner, a moment and an activity, then lays out a tall RecyclerView so
 * all three rows are bound. It first checks that each position's view type is the expected layout
 * resource and that the banner row hosts a SquareBannerView. It then clicks the registered
 * children of the moment and activity rows in a fixed order. The recorded taps show that each tap
 * reached the listener with its row's position.
 */
package com.ralbemex.plugin.yocial_square.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jd.yocial.baselib.rv.adapter.OnItemChildClickListener;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.ui.activity.SquareBannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import transferee.transfer.Transferee;

/**
 * The square feed's rows: each item type gets its layout, and a tap on a registered child reaches
 * the fragment's OnItemChildClickListener with the row's position.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareListAdapterTest {

    /**
     * Only the type and the begin and end date strings are set; every other field of the bean is
     * left at its default.
     */
    private static DynamicListBeanNew.ListBean item(String type) {
        DynamicListBeanNew.ListBean bean = new DynamicListBeanNew.ListBean();
        bean.setType(type);
        bean.setBeginDate("2026-12-05 10:00:00");
        bean.setEndDate("2026-12-06 18:00:00");
        return bean;
    }

    @Test
    public void rowsFollowTheItemTypeAndChildTapsReportTheirPosition() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        // The second constructor argument is null; the image viewer is the default Transferee
        // built from the same activity.
        SquareListAdapter adapter = new SquareListAdapter(recyclerView, null, Transferee.getDefault(activity), activity);
        recyclerView.setAdapter(adapter);
        final List<String> taps = new ArrayList<>();
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // Each tap is recorded as "position:idName", using the resource entry name of the
                // tapped view's id, so one list comparison checks both the row and the child.
                taps.add(position + ":" + childView.getResources().getResourceEntryName(childView.getId()));
            }
        });
        // The three items are appended in this order, so the banner is at position 0, the moment
        // at 1 and the activity at 2.
        adapter.addMoreData(Arrays.asList(item("banner"), item("moment"), item("activity")));
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 100000);

        // The view type is a layout resource id: banner maps to item_view_empty, moment to
        // item_view and activity to item_view_events.
        assertEquals(R.layout.item_view_empty, adapter.getItemViewType(0));
        assertEquals(R.layout.item_view, adapter.getItemViewType(1));
        assertEquals(R.layout.item_view_events, adapter.getItemViewType(2));
        View banner = recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // The banner row uses the empty layout, and its first child is a SquareBannerView.
        assertTrue(((ViewGroup) banner).getChildAt(0) instanceof SquareBannerView);

        View moment = recyclerView.findViewHolderForAdapterPosition(1).itemView;
        // The order of these clicks matters, because the final assert compares the taps as an
        // ordered list.
        for (int id : new int[]{R.id.iv_header, R.id.ll_commit, R.id.ll_like, R.id.ll_shared, R.id.tv_item_location}) {
            moment.findViewById(id).performClick();
        }
        View event = recyclerView.findViewHolderForAdapterPosition(2).itemView;
        for (int id : new int[]{R.id.iv_header, R.id.tv_more_events, R.id.tv_events_attend}) {
            event.findViewById(id).performClick();
        }
        // No entry has position 0, because no child of the banner row was clicked.
        assertEquals(Arrays.asList("1:iv_header", "1:ll_commit", "1:ll_like", "1:ll_shared", "1:tv_item_location",
                "2:iv_header", "2:tv_more_events", "2:tv_events_attend"), taps);
    }
}
