/*
 * Opens the activity detail screen with intents built as the square's feed builds them, against
 * the test backend, and checks what each action sends and shows. A controller field keeps the
 * screen opened through open() so tearDown can destroy it. Sticky events are cleared before and
 * after each test, so a join or delete posted in one test cannot reach the screen in the next. The
 * row helpers return the detail adapter's own data list, which loads update in place, so a test
 * can keep the list and poll it. The last test builds the detail adapter alone in a plain
 * activity.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.yocial.baselib.event.DetailDeletedSuccessEvent;
import com.jd.yocial.baselib.event.JoinEventsSuccessEvent;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.TestBackend;
import com.ralbemex.plugin.yocial_square.adapter.EventsDetailAdapter;
import com.ralbemex.plugin.yocial_square.bean.DetailBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activity detail, opened from the square's feed: comment, join, like, open the participants,
 * delete own activity; the "activity deleted" page; the title bar's crossfade on scroll; and the
 * adapter's comment row for a comment without its user.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsDetailActivityTest {

    /**
     * Holds the screen opened by open() so tearDown can run the rest of its lifecycle; stays null
     * when a test never calls open().
     */
    private ActivityController<EventsDetailActivity> controller;

    @Before
    public void clearStickyEvents() {
        // A sticky event left by an earlier test would be delivered as soon as a new screen
        // registers.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        // the screen unregisters from the event bus when destroyed
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The delete and tab tests leave sticky DetailDeletedSuccessEvents behind.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private EventsDetailActivity open(Intent fromFeed) {
        // setup() carries the screen through create, start and resume, so it has registered and
        // started loading before the test continues.
        controller = Robolectric.buildActivity(EventsDetailActivity.class, fromFeed).setup();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static List<DetailBean> rows(EventsDetailActivity detail) {
        // The returned list is the adapter's live data; tests keep it and wait for it to change.
        return ((EventsDetailAdapter) list(detail).getAdapter()).getData();
    }

    private static RecyclerView list(EventsDetailActivity detail) {
        return ((MutiRefreshRecyclerView) detail.findViewById(R.id.srv_events_detail)).getRecyclerView();
    }

    @Test
    public void commentJoinLikeOpenParticipantsAndDeleteOwnActivity() {
        TestBackend.server();
        DetailSteps.postActivity(TestBackend.PIN, "一起去爬山");
        Intent fromFeed = DetailSteps.openFromFeed("一起去爬山");
        EventsDetailActivity detail = open(fromFeed);
        List<DetailBean> rows = rows(detail);
        // Loaded once the list has two rows and the second is of type 2, the row shown before any
        // comment exists.
        TestBackend.await(() -> rows.size() == 2 && rows.get(1).getItemType() == 2);

        // Tapping the comment area opens the input bar that holds the edit text and the send
        // button.
        detail.findViewById(R.id.ll_comment_layout).performClick();
        ((EditText) detail.findViewById(R.id.editTextMessage)).setText("算我一个");
        detail.findViewById(R.id.iv_comment_commit).performClick();
        // After sending, row 1 becomes a comment row, type 1, the same type the adapter test
        // builds from JSON, and the list still has two rows.
        TestBackend.await(() -> rows.size() == 2 && rows.get(1).getItemType() == 1);
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_comment)).getText().toString());

        Button join = detail.findViewById(R.id.btn_join_activity);
        join.performClick();
        TestBackend.await(() -> "已加入".equals(join.getText().toString()));
        // Once joined, the button is disabled, so a second tap cannot send another join.
        assertFalse(join.isEnabled());
        assertNotNull(DetailSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "加入活动成功，要记得准时参加哟~"));

        TextView likes = detail.findViewById(R.id.tv_like);
        detail.findViewById(R.id.ll_like_layout).performClick();
        // One tap on the like area should bring the like count to 1.
        TestBackend.await(() -> "1".equals(likes.getText().toString()));

        // Row 0 is the activity header, and its joined area opens the participants list.
        DetailSteps.row(list(detail), 0).itemView.findViewById(R.id.rl_joined_layout).performClick();
        Intent participants = shadowOf(detail).getNextStartedActivity();
        assertEquals(JoinedPeopleListActivity.class.getName(), participants.getComponent().getClassName());
        assertEquals(DetailSteps.idOf("一起去爬山"), participants.getStringExtra("activityId"));
        // The two defaults differ, -2 and -1, so the check fails if either side lacks the position
        // extra instead of passing on two equal defaults.
        assertEquals(fromFeed.getIntExtra("item_position", -2), participants.getIntExtra("itemPosition", -1));

        // Delete takes three steps: the more menu, its sheet entry, then the confirm dialog.
        detail.findViewById(R.id.iv_more_black).performClick();
        DetailSteps.clickSheetEntry("删除");
        DetailSteps.clickInLatestDialog("确认");
        TestBackend.await(detail::isFinishing);
        // The closing screen leaves a sticky event for screens opened later; after this delete it
        // carries routerType "0".
        assertEquals("0", EventBus.getDefault().getStickyEvent(DetailDeletedSuccessEvent.class).getRouterType());
        // idOf gives null once the backend no longer lists the title.
        assertNull(DetailSteps.idOf("一起去爬山"));
    }

    @Test
    public void aJoinLeftOnTheBusByAnotherRowDoesNotMarkThisActivityJoined() {
        TestBackend.server();
        DetailSteps.postActivity(TestBackend.PIN, "还没加入");
        Intent fromFeed = DetailSteps.openFromFeed("还没加入");
        // The sticky join names position item_position + 1, a different feed row; the screen
        // receives it when it registers and must not treat it as its own.
        EventBus.getDefault().postSticky(new JoinEventsSuccessEvent(true, fromFeed.getIntExtra("item_position", 0) + 1));
        EventsDetailActivity detail = open(fromFeed);
        TestBackend.await(() -> rows(detail).size() == 2);

        // The same event is posted again while the screen is live; the button must still offer
        // joining, and a real join must still work.
        EventBus.getDefault().post(new JoinEventsSuccessEvent(true, fromFeed.getIntExtra("item_position", 0) + 1));
        Button join = detail.findViewById(R.id.btn_join_activity);
        assertEquals("加入活动", join.getText().toString());
        join.performClick();
        TestBackend.await(() -> "已加入".equals(join.getText().toString()));
    }

    @Test
    public void backClosesAnOpenCommentBarFirstThenThePageInBothDetails() {
        TestBackend.server();
        DetailSteps.postActivity(TestBackend.PIN, "按返回键");
        DetailSteps.postMoment(TestBackend.PIN, "按返回键的动态");
        // The activity detail and the moment detail go through the same steps.
        Activity[] details = {open(DetailSteps.openFromFeed("按返回键")), Robolectric.buildActivity(
                DynamicDetailActivity.class, DetailSteps.openFromFeed("按返回键的动态")).setup().get()};
        for (Activity detail : details) {
            detail.findViewById(R.id.ll_comment_layout).performClick();
            View bar = detail.findViewById(R.id.ek_bar);
            assertEquals(View.VISIBLE, bar.getVisibility());
            // the keyboard is already down, as it is when back reaches the page
            back(detail);
            // The first back only hides the bar, and the page stays open.
            assertEquals(View.GONE, bar.getVisibility());
            assertFalse(detail.isFinishing());
            back(detail);
            assertTrue(detail.isFinishing());
        }
    }

    private static void back(Activity detail) {
        // Both down and up are sent, so the screen gets a full key press whether it acts on the
        // press or the release.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void deletedActivityShowsItsEmptyPageWhoseButtonGoesToTheActivityTabs() {
        TestBackend.server();
        DetailSteps.postActivity(TestBackend.PIN, "马上取消");
        Intent fromFeed = DetailSteps.openFromFeed("马上取消");
        TestBackend.server(); // the server forgets the activity
        // The intent still carries the activity the feed showed, but the backend no longer knows
        // it.
        EventsDetailActivity detail = open(fromFeed);
        TestBackend.await(() -> DetailSteps.find(detail.getWindow().getDecorView(), "该活动已被删除~去看看其他热门活动吧~") != null);

        DetailSteps.find(detail.getWindow().getDecorView(), "热门活动").performClick();
        // The empty page's button opens the activity tabs, leaves the same sticky delete event and
        // closes this page.
        assertEquals(EventTabListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", EventBus.getDefault().getStickyEvent(DetailDeletedSuccessEvent.class).getRouterType());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void titleBarIsFullyShownOnceTheListScrolledPast65dp() {
        TestBackend.server();
        DetailSteps.postActivity(TestBackend.PIN, "看标题栏");
        String id = DetailSteps.idOf("看标题栏");
        // Ten comments from another user make the list long enough to scroll the distances below.
        for (int i = 0; i < 10; i++) {
            DetailSteps.comment(DetailSteps.OTHER_PIN, "评论" + i, id, "activity");
        }
        EventsDetailActivity detail = open(DetailSteps.openFromFeed("看标题栏"));
        // Eleven rows: the activity row plus one per comment.
        TestBackend.await(() -> rows(detail).size() == 11);
        float density = detail.getResources().getDisplayMetrics().density;
        RecyclerView list = list(detail);

        // 26dp of 65dp gives 26 / 65 = 0.4 for the moving bar and 1 - 0.4 = 0.6 for the default
        // one; the 0.02 tolerance allows for rounding 26dp to whole pixels.
        list.scrollBy(0, Math.round(26 * density));
        assertEquals(0.4f, detail.findViewById(R.id.rl_title_layout_move).getAlpha(), 0.02f);
        assertEquals(0.6f, detail.findViewById(R.id.rl_title_layout_default).getAlpha(), 0.02f);

        // 226dp in all is past 65dp, so the alphas stop at exactly 1 and 0, checked with no
        // tolerance, and the title and black back icon are fully shown.
        list.scrollBy(0, Math.round(200 * density));
        assertEquals(1f, detail.findViewById(R.id.rl_title_layout_move).getAlpha(), 0f);
        assertEquals(0f, detail.findViewById(R.id.rl_title_layout_default).getAlpha(), 0f);
        assertEquals(1f, detail.findViewById(R.id.tv_title).getAlpha(), 0f);
        assertEquals(1f, detail.findViewById(R.id.iv_back_black).getAlpha(), 0f);
    }

    @Test
    public void aCommentWhoseUserIsMissingStillShowsItsTextAndFloor() {
        // The adapter is tested alone in a bare activity, so no backend or detail screen is
        // needed.
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        EventsDetailAdapter adapter = new EventsDetailAdapter(list);
        list.setAdapter(adapter);
        // Row 0 is an empty bean; row 1 is a comment row (type 1) whose JSON has comment text but
        // no user object.
        adapter.addMoreData(Arrays.asList(new DetailBean(), new Gson().fromJson(
                "{\"itemType\":1,\"comments\":{\"commentType\":\"comment\",\"content\":\"算我一个\"}}", DetailBean.class)));
        // Measuring and laying out by hand, with a very tall height, binds both rows without
        // waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);

        View comment = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("算我一个", ((TextView) comment.findViewById(R.id.tv_commenter_content)).getText().toString());
        // The tag for the first comment still shows even without a user.
        assertEquals("沙发", ((TextView) comment.findViewById(R.id.tv_commenter_tag)).getText().toString());
    }
}
