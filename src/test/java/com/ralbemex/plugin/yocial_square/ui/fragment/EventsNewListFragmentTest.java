/*
 * Hosts the events list fragment in a plain FragmentActivity and runs it against the server from
 * TestBackend.server(), posting events through the legacy client before the list loads. The first
 * test fills one full page and one more item, then joins from a row and opens a row's detail. It
 * also pages until an empty page shows the end text. The second test blanks the stored pin so the
 * server refuses the list and the empty view shows. host() builds the activity, keeps image
 * loading away from the network and adds the fragment. row() and scrollToEnd() let the main looper
 * run for a moment before touching the list.
 */
package com.ralbemex.plugin.yocial_square.ui.fragment;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.jd.yocial.baselib.base.BaseLibApplication;
import com.jd.yocial.baselib.config.BaseLibSpKeys;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.TestBackend;
import com.ralbemex.plugin.yocial_square.retrofit.ObservableManger;
import com.ralbemex.plugin.yocial_square.ui.activity.EventsDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * EventsNewListFragment (legacy client, ObservableManger) hosted in a plain FragmentActivity, as
 * the host app would host it.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsNewListFragmentTest {

    @After
    public void tearDown() {
        // host() swaps a loader into the Glide singleton; tearing it down keeps that registry out
        // of other tests.
        Glide.tearDown();
    }

    @Test
    public void listsJoinsOpensAndPagesUntilAnEmptyPage() {
        TestBackend.server();
        // Eleven events: a first page of 10 rows and a second page holding the one left over.
        for (int i = 0; i < 11; i++) {
            ObservableManger.getInstance().requestEventsPublish("sample-pin-02", "内容", "公园", "116.19,39.99",
                    "2030-05-01 08:00", "2030-05-01 18:00", "活动" + i, "1", new ArrayList<String>(), "北京").blockingFirst();
        }
        FragmentActivity host = host();
        RecyclerView list = ((MutiRefreshRecyclerView) host.findViewById(R.id.srv_events_new)).getRecyclerView();
        // The first page: 10 rows.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 10);

        // join the newest from its row
        TextView attend = row(list, 0).findViewById(R.id.tv_events_attend);
        // Row 0 is the newest event; the detail check below finds its title "活动10", the last one
        // posted.
        assertEquals("加入", attend.getText().toString());
        attend.performClick();
        // The row is looked up again inside the wait, since binding may put a new view in position
        // 0.
        TestBackend.await(() -> "已加入".equals(((TextView) row(list, 0).findViewById(R.id.tv_events_attend)).getText().toString()));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // Checked on the server through a fresh legacy request made as TestBackend.PIN.
        assertTrue(ObservableManger.getInstance().requestEventList(TestBackend.PIN, "{\"currentPage\":1}")
                .blockingFirst().getData().getList().get(0).isSelfJoined());

        // a row opens that activity's detail, which shows its title
        row(list, 0).performClick();
        // The intent the row click started, used unchanged to build the detail screen.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(EventsDetailActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<EventsDetailActivity> detail = Robolectric.buildActivity(EventsDetailActivity.class, started).setup();
        TestBackend.await(() -> find(detail.get().findViewById(R.id.srv_events_detail), "活动10") != null);
        // Takes the detail screen through the rest of its lifecycle before the list is used again.
        detail.pause().stop().destroy();

        // scrolling to the end loads page 2 (1 more); the next, empty page ends the list
        scrollToEnd(list);
        // Page 2 adds only the one remaining event.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        TestBackend.await(() -> find(host.findViewById(R.id.srv_events_new), "没有更多数据了") != null);
        // The empty page adds nothing: the count stays at 11.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void refusedListShowsTheEmptyView() {
        TestBackend.server();
        // the host app keeps the signed-in pin: signed out, it is empty and the server refuses the list
        PreferenceManager.getDefaultSharedPreferences(BaseLibApplication.getInstance()).edit()
                .putString(BaseLibSpKeys.KEY_PIN, "").commit();
        FragmentActivity host = host();
        View empty = host.findViewById(R.id.ll_empty_view);
        TestBackend.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无活动~", ((TextView) empty.findViewById(R.id.tv_status)).getText().toString());
    }

    private static FragmentActivity host() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the rows load a picture from a fixed outside address (EventsListAdapter): no URL leaves this test
        Glide.get(host).getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                        return null;
                    }

                    @Override
                    public boolean handles(GlideUrl url) {
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
        // commitNow adds the fragment synchronously, so its views exist as soon as host() returns.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, EventsNewListFragment.newInstance("new")).commitNow();
        return host;
    }

    private static View row(RecyclerView list, int position) {
        // Lets the main looper run 20 ms of pending work first; findViewHolderForAdapterPosition
        // returns null for a position not laid out yet, and the itemView read would then throw.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void scrollToEnd(RecyclerView list) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // A scroll far past any list length, to reach the end where the next page is asked for.
        list.scrollBy(0, 1000000);
    }

    private static View find(View view, String text) {
        // Depth-first and regardless of visibility; returns the first TextView showing exactly
        // text, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
