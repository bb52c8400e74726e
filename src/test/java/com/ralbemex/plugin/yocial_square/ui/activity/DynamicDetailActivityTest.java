/*
 * Drives DynamicDetailActivity through user steps against the TestBackend server. Content is
 * posted through DetailSteps, and the activity is started with the intent the square's feed gives
 * when its row is tapped. Each test waits with TestBackend.await for server responses to show in
 * the views or the adapter data. The tests cover comment paging, comment, reply and delete, like
 * and unlike, deleting one's own moment, following another poster, and the page shown for a moment
 * deleted after the feed listed it. Sticky events on EventBus are cleared around every test,
 * because two of the tests check the sticky DetailDeletedSuccessEvent.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.yocial.baselib.event.DetailDeletedSuccessEvent;
import com.jd.yocial.baselib.router.RouterManger;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.TestBackend;
import com.ralbemex.plugin.yocial_square.adapter.DetailAdapter;
import com.ralbemex.plugin.yocial_square.bean.DetailBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The moment detail, opened from the square's feed: comments (paging, comment, reply, delete own),
 * like, follow the poster, delete own moment, and the "moment deleted" page.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

    /**
     * Clearing both before and after means a deletion event left by one test can never satisfy
     * another test's getStickyEvent check.
     */
    @Before
    @After
    public void clearStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void commentsPageCommentReplyAndDeleteOwnComment() {
        TestBackend.server();
        DetailSteps.postMoment(TestBackend.PIN, "我的动态");
        String momentId = DetailSteps.idOf("我的动态");
        // Twelve comments from another user, so the list needs two pages.
        for (int i = 1; i <= 12; i++) {
            DetailSteps.comment(DetailSteps.OTHER_PIN, "评论" + i, momentId, "moment");
        }
        // Starting from the feed's intent gives the detail the same extras a real tap would.
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                DetailSteps.openFromFeed("我的动态")).setup().get();
        RecyclerView list = ((MutiRefreshRecyclerView) detail.findViewById(R.id.srv_detail)).getRecyclerView();
        List<DetailBean> rows = ((DetailAdapter) list.getAdapter()).getData();
        // 11 rows are the moment row plus a first page of 10 comments; the second page then brings
        // 1 + 12 = 13.
        TestBackend.await(() -> rows.size() == 11);
        // Once the first page has arrived, the loading dialog must already be hidden.
        assertFalse("no loading dialog left", ShadowDialog.getLatestDialog().isShowing());

        // scrolling to the end loads the second (last) page
        list.scrollBy(0, 100000);
        // Row 12 is the last comment, because row 0 is the moment.
        TestBackend.await(() -> rows.size() == 13);
        assertEquals("评论12", rows.get(12).getComments().getContent());

        TextView count = detail.findViewById(R.id.tv_comment);
        EditText input = detail.findViewById(R.id.editTextMessage);
        View send = detail.findViewById(R.id.iv_comment_commit);
        // Tapping the comment area shows the input bar with the id ek_bar.
        detail.findViewById(R.id.ll_comment_layout).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ek_bar).getVisibility());
        input.setText("我也说一句");
        send.performClick();
        // Sending appends the comment as row 13 and raises the count from 12 to 13.
        TestBackend.await(() -> rows.size() == 14);
        assertEquals("13", count.getText().toString());

        // the owner's tap on a comment offers reply (1) and delete (2)
        DetailSteps.clickRow(list, 1);
        // items1 is the reply entry of the sheet shown to the owner.
        ShadowDialog.getLatestDialog().findViewById(R.id.items1).performClick();
        // The delayed posts that set the reply hint need up to a second of main-looper time.
        DetailSteps.idle(1000);
        assertEquals("@小红", input.getHint().toString());
        input.setText("谢谢");
        send.performClick();
        TestBackend.await(() -> rows.size() == 15);
        DetailBean.CommentListBean.ListBean reply = rows.get(14).getComments();
        // The new row is typed "reply" and names the user who wrote the comment in row 1.
        assertEquals("reply", reply.getCommentType());
        assertEquals("小红", reply.getReplyUser().getNickName());
        assertEquals("14", count.getText().toString());

        // Row 13 is the owner's own comment; deleting it shifts the reply up to row 13 and brings
        // the count back to 13.
        DetailSteps.clickRow(list, 13);
        ShadowDialog.getLatestDialog().findViewById(R.id.items2).performClick();
        TestBackend.await(() -> rows.size() == 14);
        assertEquals("谢谢", rows.get(13).getComments().getContent());
        assertEquals("13", count.getText().toString());
        // The server's own count matches the count the screen shows.
        assertEquals(13, DetailSteps.commentTotal(momentId, "moment"));
    }

    @Test
    public void likeUnlikeAndDeleteOwnMoment() {
        TestBackend.server();
        DetailSteps.postMoment(TestBackend.PIN, "要删的动态");
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                DetailSteps.openFromFeed("要删的动态")).setup().get();
        TextView likes = detail.findViewById(R.id.tv_like);
        // The detail has loaded once its default avatar view exists.
        TestBackend.await(() -> detail.findViewById(R.id.tv_comment_user_default_img) != null);

        detail.findViewById(R.id.ll_like_layout).performClick();
        // A like shows "1"; unliking shows the label text rather than "0".
        TestBackend.await(() -> "1".equals(likes.getText().toString()));
        detail.findViewById(R.id.ll_like_layout).performClick();
        TestBackend.await(() -> "喜欢".equals(likes.getText().toString()));

        detail.findViewById(R.id.iv_more_black).performClick();
        // Deletion goes through the sheet entry and then the confirm button of the dialog that
        // follows.
        DetailSteps.clickSheetEntry("删除");
        DetailSteps.clickInLatestDialog("确认");
        TestBackend.await(detail::isFinishing);
        // The sticky event's router type is "0" after a moment is deleted.
        assertEquals("0", EventBus.getDefault().getStickyEvent(DetailDeletedSuccessEvent.class).getRouterType());
        // The feed no longer lists the deleted content.
        assertNull(DetailSteps.idOf("要删的动态"));
    }

    @Test
    public void followThePosterOfSomeoneElsesMoment() {
        TestBackend.server();
        // The moment comes from another user, so the follow button is shown.
        DetailSteps.postMoment(DetailSteps.OTHER_PIN, "别人的动态");
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                DetailSteps.openFromFeed("别人的动态")).setup().get();
        Button follow = detail.findViewById(R.id.btn_bar_publisher_focus);
        TestBackend.await(() -> detail.findViewById(R.id.tv_comment_user_default_img) != null);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        // After a follow the button's text changes to the chat label, and a toast confirms the
        // follow.
        TestBackend.await(() -> "聊天".equals(follow.getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // a second tap now opens the chat with the poster
        follow.performClick();
        List<String> routes = RouterManger.getRoutedUrls();
        // The route opened last is the chat URL carrying the poster's user id.
        assertEquals("yocial://chat_room?vcType=0&userId=10002", routes.get(routes.size() - 1));
    }

    @Test
    public void deletedMomentShowsItsEmptyPageWhoseButtonGoesToTheSquare() {
        TestBackend.server();
        DetailSteps.postMoment(TestBackend.PIN, "马上没了");
        Intent fromFeed = DetailSteps.openFromFeed("马上没了");
        // The intent was taken while the moment existed; the new server no longer has it when the
        // detail loads.
        TestBackend.server(); // the server forgets the moment
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, fromFeed).setup().get();
        // The empty page shows its message once the detail request finds no moment.
        TestBackend.await(() -> DetailSteps.find(detail.getWindow().getDecorView(), "该动态已被删除~去广场看看新鲜事吧~") != null);

        DetailSteps.find(detail.getWindow().getDecorView(), "去广场").performClick();
        List<String> routes = RouterManger.getRoutedUrls();
        assertEquals("yocial://plaza/", routes.get(routes.size() - 1));
        // Leaving from the empty page routes to the square, posts the same deletion event and
        // finishes the activity.
        assertEquals("0", EventBus.getDefault().getStickyEvent(DetailDeletedSuccessEvent.class).getRouterType());
        assertTrue(detail.isFinishing());
    }
}
