/*
 * Checks under Robolectric that the refresh list calls onRefresh on autoRefresh, calls onLoadMore
 * on a pull-up while a full page keeps load-more open, and stops calling it once no-more-data is
 * set. The counts live in one-element arrays that the listener increments and the test asserts on.
 * Each pull-up is a synthetic touch drag followed by idling the main looper so that posted
 * callbacks run.
 */
package com.ralbemex.plugin.yocial_square;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.rv.adapter.ViewHolderHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MutiRefreshRecyclerViewTest {

    private final int[] refreshes = new int[1];
    private final int[] loadMores = new int[1];

    @Test
    public void refreshesLoadsMoreAndStopsAfterNoMoreData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MutiRefreshRecyclerView list = new MutiRefreshRecyclerView(activity);
        activity.setContentView(list);
        list.setOnRefreshAndLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshes[0]++;
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMores[0]++;
            }
        });
        list.setAdapter(new RecyclerViewAdapter<String>(list.getRecyclerView(), android.R.layout.simple_list_item_1) {
            @Override
            protected void fillData(ViewHolderHelper helper, int position, String model) {
            }
        });

        list.autoRefresh();
        // autoRefresh's work runs on the main looper, so idling it is what lets onRefresh be
        // called before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(1, refreshes[0]);

        // A full page (limit 2) keeps load-more open; the pull-up then reaches the listener.
        list.setLimit(2);
        list.updateData(Arrays.asList("a", "b"));
        // Idling a full second of looper time lets posted and delayed work finish before the next
        // gesture.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pullUp(list);
        assertEquals(1, loadMores[0]);

        list.finishLoadMore();
        // After the load-more is finished and no more data is set, the same pull-up below must
        // leave the count at 1.
        list.setNoMoreData(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pullUp(list);
        assertEquals(1, loadMores[0]);
    }

    private static void pullUp(MutiRefreshRecyclerView list) {
        long time = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The drag starts 10 px above the bottom, moves up 30 px and then to the top edge, so the
        // finger travels up the whole list height.
        float[] ys = {list.getHeight() - 10, list.getHeight() - 40, 0};
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, ys[1], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x, ys[2], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x, ys[2], 0));
        // The listener is called through the main looper, so it must be idled before the count is
        // read.
        ShadowLooper.idleMainLooper();
    }
}
