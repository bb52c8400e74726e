/*
 * Drives EventsViewModel's latest-activities list against the in-memory test backend. It first
 * publishes 11 activities through SquareBaseViewModel, counting the non-null results. It then
 * loads two pages into a MutiRefreshRecyclerView. After each load it checks the LiveData page, the
 * adapter count and whether load-more stays enabled. The second load needs addPage and a cleared
 * LiveData value first, in that order, as the list screens do.
 */
package com.ralbemex.plugin.yocial_square.viewModel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.jd.yocial.baselib.base.bean.ListPage;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.rv.adapter.ViewHolderHelper;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.plugin.yocial_square.TestBackend;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventsViewModelTest {

    /**
     * A one-element array lets the anonymous Observer change the count. Only non-null publish
     * results are counted.
     */
    private final int[] created = new int[1];

    @Test
    public void latestListFillsPageByPageAndEndsOnAShortPage() throws Exception {
        TestBackend.server();
        // 11 activities: a full first page of 10 and a short second page of 1
        SquareBaseViewModel publisher = new SquareBaseViewModel();
        publisher.getLiveDataByKey(SquareBaseViewModel.KEY_PUBLISH_EVENT).observeForever(new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                if (result != null) {
                    created[0]++;
                }
            }
        });
        for (int i = 0; i < 11; i++) {
            publisher.getEventsCreateResult("内容", "", "", "2030-01-01 10:00:00", "2030-01-01 12:00:00",
                    "活动" + i, 0, new ArrayList<String>(), "", "");
        }
        // Publish results arrive asynchronously. The list is requested only after all 11 have come
        // in, so both pages exist before the first load.
        TestBackend.await(() -> created[0] == 11);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MutiRefreshRecyclerView list = new MutiRefreshRecyclerView(activity);
        // fillData is left empty because only the adapter's item count is checked, so the stock
        // one-line layout is enough.
        RecyclerViewAdapter<DynamicListBeanNew.ListBean> adapter = new RecyclerViewAdapter<DynamicListBeanNew.ListBean>(list.getRecyclerView(), android.R.layout.simple_list_item_1) {
            @Override
            protected void fillData(ViewHolderHelper helper, int position, DynamicListBeanNew.ListBean model) {
            }
        };
        list.setAdapter(adapter);
        EventsViewModel viewModel = new EventsViewModel();
        // The same LiveData object is awaited after both loads.
        LiveData<ListPage<DynamicListBeanNew.ListBean>> pages = viewModel.getListLiveData(DynamicListBeanNew.ListBean.class);

        viewModel.getEventLatestListResult(list);
        TestBackend.await(() -> pages.getValue() != null);
        assertEquals(10, pages.getValue().getList().size());
        assertEquals(10, adapter.getItemCount());
        // A full page of 10 is expected to leave load-more on.
        assertTrue(list.isLoadMoreEnable());

        // what the list screens do after a page with items
        viewModel.addPage();
        // Clearing the value makes the next await wait for the second page instead of passing at
        // once on the first page still held.
        viewModel.getListLiveData(DynamicListBeanNew.ListBean.class).setValue(null);
        viewModel.getEventLatestListResult(list);
        TestBackend.await(() -> pages.getValue() != null);
        // The adapter is expected to append rather than replace: 10 from page one plus 1 from page
        // two gives 11.
        assertEquals(11, adapter.getItemCount());
        // A page of 1, shorter than 10, is expected to turn load-more off.
        assertFalse(list.isLoadMoreEnable());
    }
}
