/*
 * Opens the participants screen against the test backend, either with the extras the detail screen
 * sends or with only an activity id. The first test has twelve other users join so the list needs
 * two pages. The first load shows ten, and a pull-up gesture built from raw touch events loads the
 * remaining two. The last participant's row then routes to that person. The second test opens an
 * activity published by another user with no participants, joins from the empty view and expects
 * the screen to close.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.ralbemex.places.yocial_places.bean.JoinedUserInfoBean;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.TestBackend;
import com.ralbemex.plugin.yocial_square.retrofit.ObservableManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The participants of an activity, opened with the extras the activity detail gives (activityId,
 * itemPosition): paging by pull-up, and a tap routes to the person.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinedPeopleListActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void participantsPageByPullUpAndATapRoutesToThePerson() {
        TestBackend.server();
        DetailSteps.postActivity(TestBackend.PIN, "人很多的活动");
        String id = DetailSteps.idOf("人很多的活动");
        // Twelve joiners is two more than the first page of ten, so a second page exists.
        for (int i = 1; i <= 12; i++) {
            ObservableManger.getInstance().requestJoinEvents("joiner-" + i, id).blockingFirst();
        }
        Intent fromDetail = new Intent(RuntimeEnvironment.getApplication(), JoinedPeopleListActivity.class)
                .putExtra("activityId", id).putExtra("itemPosition", 1);
        JoinedPeopleListActivity screen = Robolectric.buildActivity(JoinedPeopleListActivity.class, fromDetail).setup().get();
        MutiRefreshRecyclerView refresh = screen.findViewById(R.id.rv_event_list);
        RecyclerView list = refresh.getRecyclerView();
        RecyclerViewAdapter<JoinedUserInfoBean> adapter = (RecyclerViewAdapter<JoinedUserInfoBean>) list.getAdapter();
        TestBackend.await(() -> adapter.getItemCount() == 10);

        DetailSteps.idle(1000);
        // Scrolls to the end so the pull-up reaches the footer instead of scrolling the list.
        list.scrollBy(0, 100000);
        pullUp(refresh);
        TestBackend.await(() -> adapter.getItemCount() == 12);
        JoinedUserInfoBean last = adapter.getItem(11);
        // The nickname is expected to be 用户 followed by the user id.
        assertEquals("用户" + last.getUserId(), last.getNickName());

        // Row 11, the last, came from the second page.
        DetailSteps.clickRow(list, 11);
        List<String> routes = RouterManger.getRoutedUrls();
        assertEquals("yocial://person/?userId=" + last.getUserId(), routes.get(routes.size() - 1));
    }

    @Test
    public void joiningFromTheEmptyViewWithoutAListPositionSucceedsAndCloses() {
        TestBackend.server();
        // Published under the other pin, so this user has not joined and the list starts empty.
        DetailSteps.postActivity(DetailSteps.OTHER_PIN, "没人参加的活动");
        // No itemPosition extra, as when the screen is opened from outside a feed list; the join
        // must work without it.
        Intent fromLink = new Intent(RuntimeEnvironment.getApplication(), JoinedPeopleListActivity.class)
                .putExtra("activityId", DetailSteps.idOf("没人参加的活动"));
        JoinedPeopleListActivity screen = Robolectric.buildActivity(JoinedPeopleListActivity.class, fromLink).setup().get();
        TestBackend.await(() -> DetailSteps.find(screen.getWindow().getDecorView(), "加入活动") != null);

        DetailSteps.find(screen.getWindow().getDecorView(), "加入活动").performClick();
        TestBackend.await(screen::isFinishing);
        assertEquals("加入活动成功", ShadowToast.getTextOfLatestToast());
    }

    private static void pullUp(MutiRefreshRecyclerView list) {
        // All events share one down time, and each later event is 10 ms on.
        long time = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // from the bottom edge up past the top: far enough to pull the footer out fully
        float[] ys = {list.getHeight() - 10, list.getHeight() - 40, -list.getHeight()};
        // Down 10px above the bottom, a 30px move up, a move to one height above the top, then
        // release there.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, ys[1], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x, ys[2], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x, ys[2], 0));
    }
}
