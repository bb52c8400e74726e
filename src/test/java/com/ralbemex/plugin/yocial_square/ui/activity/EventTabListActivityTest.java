/*
 * Drives the activity tab screen against the test backend. Three activities are published, and a
 * second user joins the oldest before the screen opens, so the hot tab and the latest tab should
 * show different orders. The test then works on the rows in place: it joins from a hot row while
 * signed out and then signed in, clicks a row's avatar, and clicks a latest row. Helpers find each
 * tab's RecyclerView among the activity's fragments, let a frame lay the list out before a row is
 * read, and collect the titles the adapters hold. Both tabs must have loaded before any row is
 * touched.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.util.GsonUtils;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.TestBackend;
import com.ralbemex.plugin.yocial_square.bean.BodyBean;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.retrofit.ObservableManger;
import com.ralbemex.plugin.yocial_square.ui.fragment.HotEventsListFragment;
import com.ralbemex.plugin.yocial_square.ui.fragment.LatestEventsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activity tabs: hot (most joined first) and latest (newest first), joining from a row, a
 * row's avatar routing to its poster and opening a row's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTabListActivityTest {

    @Test
    public void tabsListHotAndLatestJoinFromRowAndOpenDetail() {
        // Starts the test backend afresh before anything is published, so the lists hold only the
        // three activities made below.
        TestBackend.server();
        ObservableManger manager = ObservableManger.getInstance();
        for (String title : new String[]{"爬山", "读书会", "看电影"}) {
            // All three share place, times and type and differ only in title, so their order can
            // come only from publish order and join counts.
            manager.requestEventsPublish(TestBackend.PIN, "内容", "香山公园", "116.19,39.99", "2030-05-01 08:00",
                    "2030-05-01 18:00", title, "1", new ArrayList<String>(), "北京").blockingFirst();
        }
        BodyBean body = new BodyBean();
        body.setCurrentPage(1);
        // Page 1 of the list as this user sees it; its third entry is taken as the oldest, here
        // 爬山, the first one published.
        String oldest = manager.requestEventList(TestBackend.PIN, GsonUtils.toJson(body)).blockingFirst().getData().getList().get(2).getActivityId();
        // someone else joins the oldest, which puts it first among the hot ones
        assertTrue(manager.requestJoinEvents("sample-pin-02", oldest).blockingFirst().isStatus());

        // setup() runs create, start and resume, so both tab fragments exist and have begun
        // loading when the lists are looked up.
        EventTabListActivity activity = Robolectric.buildActivity(EventTabListActivity.class).setup().get();
        RecyclerView hot = list(activity, HotEventsListFragment.class);
        RecyclerView latest = list(activity, LatestEventsListFragment.class);
        // Loading is asynchronous, so both adapters must hold all three before any order is read.
        TestBackend.await(() -> hot.getAdapter().getItemCount() == 3 && latest.getAdapter().getItemCount() == 3);
        // Hot: 爬山 has a joiner and leads; the tie between the two with no joiner falls back to
        // newest first.
        assertEquals("[爬山, 看电影, 读书会]", titles(hot).toString());
        // Latest is the reverse of publish order.
        assertEquals("[看电影, 读书会, 爬山]", titles(latest).toString());

        // join "爬山" from its hot row, refused once (signed out), then again
        TextView attend = row(hot, 0).findViewById(R.id.tv_events_attend);
        // The row starts unjoined for this user, even though another user has joined it.
        assertEquals("加入", attend.getText().toString());
        // Clearing the shared user's pin makes the click look signed out; the pin must be restored
        // before the second click.
        UserInfoBean.getInstance().getInfo().setPin(null);
        attend.performClick();
        TestBackend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        UserInfoBean.getInstance().getInfo().setPin(TestBackend.PIN);
        attend.performClick();
        // The row is looked up again rather than reusing attend, so the check holds whether the
        // row was rebound or updated in place.
        TestBackend.await(() -> "已加入".equals(((TextView) row(hot, 0).findViewById(R.id.tv_events_attend)).getText().toString()));
        // Index 2 of page 1 is still 爬山 on the server, which now counts both the other user and
        // this one.
        DynamicListBeanNew.ListBean joined = manager.requestEventList(TestBackend.PIN, GsonUtils.toJson(body)).blockingFirst().getData().getList().get(2);
        assertTrue(joined.isSelfJoined());
        assertEquals(2, joined.getJoinCount());
        // the row counts the join once
        DynamicListBeanNew.ListBean shown = ((RecyclerViewAdapter<DynamicListBeanNew.ListBean>) hot.getAdapter()).getData().get(0);
        // The shown bean also says 2 and not 3, with one avatar per joiner.
        assertEquals(2, shown.getJoinCount());
        assertEquals(2, shown.getJoinerAvatars().size());

        // the hot row's avatar routes to its poster
        row(hot, 0).findViewById(R.id.iv_header).performClick();
        // The router records every routed URL; the last one belongs to this click.
        List<String> routes = RouterManger.getRoutedUrls();
        assertEquals("yocial://person/?userId=" + TestBackend.USER_ID, routes.get(routes.size() - 1));

        // a latest row opens the detail with the bean it shows
        row(latest, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventsDetailActivity.class.getName(), started.getComponent().getClassName());
        DynamicListBeanNew.ListBean opened = started.getExtras().getParcelable("item_detail_bean");
        assertEquals("看电影", opened.getTitle());
        assertEquals(1, started.getExtras().getInt("routerType"));
    }

    /** The bound row at position, after a frame has laid the list out. */
    private static View row(RecyclerView list, int position) {
        // Without running the main looper for a frame the row may not be bound yet, and
        // findViewHolderForAdapterPosition would return null.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView list(EventTabListActivity activity, Class<? extends Fragment> tab) {
        // Tabs are matched by fragment class, not by position, so tab order does not matter; a
        // missing tab fails with its class name.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return ((MutiRefreshRecyclerView) fragment.getView().findViewById(R.id.rv_event_list)).getRecyclerView();
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data rather than the views, so rows off screen count too.
        for (DynamicListBeanNew.ListBean item : ((RecyclerViewAdapter<DynamicListBeanNew.ListBean>) list.getAdapter()).getData()) {
            titles.add(item.getTitle());
        }
        return titles;
    }
}
