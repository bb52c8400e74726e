/*
 * Runs the square feed fragment inside TestActivity against the BackendServer from
 * TestBackend.server(), kept by setUp for clearing banners and building image urls. Each test
 * first posts content through the legacy client, mostly as OTHER_PIN, then calls open(), which
 * builds the activity and waits until the adapter holds the expected number of rows. Posting must
 * come before open, since the first page loads then. row(), pullUp() and the other helpers read
 * the activity, fragment and srvSquare fields that open() sets, and settle after each step so
 * bindings finish before assertions. onServer() reads the server's own state back through the
 * legacy client, to compare with what the rows show.
 */
package com.ralbemex.plugin.yocial_square.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.yocial.baselib.event.LikeChangeStatusEvent;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.widget.bannerView.BannerView;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.TestBackend;
import com.ralbemex.plugin.yocial_square.adapter.SquareListAdapter;
import com.ralbemex.plugin.yocial_square.assembleimageview.AssembleImageLayout;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.retrofit.ObservableManger;
import com.ralbemex.plugin.yocial_square.ui.activity.TestActivity;
import com.ralbemex.plugin.yocial_square.viewModel.SquareBaseViewModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The square feed as TestActivity shows it: SquareMainFragment, its adapter and refresh list,
 * against the backend replacement. Content "by someone else" is posted by the second user through
 * the legacy client.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareMainFragmentTest {

    /**
     * Moments posted with this pin show OTHER_NICK_NAME as their user name.
     */
    private static final String OTHER_PIN = "sample-pin-02";
    private static final String OTHER_NICK_NAME = "小红";

    private BackendServer server;
    /**
     * Set by open(); each helper but the static ones needs open() to have run.
     */
    private TestActivity activity;
    private SquareMainFragment fragment;
    private MutiRefreshRecyclerView srvSquare;

    @Before
    public void setUp() {
        server = TestBackend.server();
    }

    private static void postMoment(String content, String... images) {
        // Each post must report a true status, so a refused post fails the test at once; images
        // are passed as urls.
        assertTrue(ObservableManger.getInstance().requestPublish(OTHER_PIN, content, "", "",
                new ArrayList<>(Arrays.asList(images)), "").blockingFirst().isStatus());
    }

    private static void postActivity(String title) {
        assertTrue(ObservableManger.getInstance().requestEventsPublish(OTHER_PIN, "带上水", "香山", "116.19,39.99",
                "2030-05-01 08:00", "2030-05-01 18:00", title, "1", new ArrayList<String>(), "北京").blockingFirst().isStatus());
    }

    /** The signed-in user's first feed item as the server sends it to the legacy client. */
    private DynamicListBeanNew.ListBean onServer() {
        // Passes the activity as context, so it works only after open().
        return ObservableManger.getInstance().requestDynamicList(activity, TestBackend.PIN, "{\"currentPage\":1}")
                .blockingFirst().getData().getList().get(0);
    }

    private void open(int rows) {
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // TestActivity holds SquareMainFragment in fragment_container.
        fragment = (SquareMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        srvSquare = activity.findViewById(R.id.srv_square);
        // rows counts the banner row too, whenever the server has banners.
        awaitRows(rows);
    }

    private void awaitRows(int rows) {
        TestBackend.await(() -> adapter().getItemCount() == rows);
        // The count can be reached before rows are bound; the 100 ms settle lets binding finish.
        settle();
    }

    private static void settle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private SquareListAdapter adapter() {
        return (SquareListAdapter) srvSquare.getRecyclerView().getAdapter();
    }

    private DynamicListBeanNew.ListBean item(int position) {
        return adapter().getItem(position);
    }

    private View row(int position) {
        // Scrolls first so the holder is laid out; a position off screen would give no holder and
        // the itemView read would throw.
        srvSquare.getRecyclerView().scrollToPosition(position);
        settle();
        return srvSquare.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The visible view under root that shows exactly this text, or null. */
    private static View find(View root, String text) {
        // A hidden view hides all its children, so a text inside an invisible or gone parent is
        // not found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger pulling the list up past its footer, from the end of the list. */
    private void pullUp() {
        // Reaches the end of the list so the gesture below pulls on its footer.
        srvSquare.getRecyclerView().scrollBy(0, 100000);
        settle();
        float x = srvSquare.getWidth() / 2f;
        float y = srvSquare.getHeight() - 10;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down 10 px above the bottom, a first 40 px move, then a 1000 px pull and release, 10 ms
        // apart; with a height of 800, y goes 790, 750, -210, -210.
        float[] ys = {y, y - 40, y - 1000, y - 1000};
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            srvSquare.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, actions[i], x, ys[i], 0));
        }
        settle();
    }

    @Test
    public void feedShowsBannerMomentsAndActivitiesPagesToTheEndAndRefreshes() {
        SquareBaseViewModel publisher = new SquareBaseViewModel();
        // Posted as the signed-in user and first, so it is the oldest of the 11 items and lands on
        // page 2.
        publisher.getMomentCreateResult("我的第一条动态", "", "", new ArrayList<String>(), "", "");
        TestBackend.await(() -> publisher.getLiveDataByKey(SquareBaseViewModel.KEY_PUBLISH_MOMENT).getValue() != null);
        postActivity("周末爬山");
        for (int i = 1; i <= 9; i++) {
            postMoment("动态" + i);
        }

        // page 1: the banner, then the 10 newest of 11 items (the server's page size)
        open(11);
        assertEquals(1, fragment.currentPage);
        assertEquals("banner", item(0).getType());
        assertEquals(1, item(0).getBannerBeans().getBannerDTOS().size());
        assertEquals("动态9", text(row(1), R.id.tv_content));
        assertEquals(OTHER_NICK_NAME, text(row(1), R.id.tv_username));
        // Row 10 is the activity, the tenth newest item.
        assertEquals("周末爬山", text(row(10), R.id.tv_events_title));
        assertNotNull(find(activity.findViewById(android.R.id.content), "为您更新了10条内容~"));

        pullUp();
        // Page 2 adds the one remaining item: 12 rows.
        awaitRows(12);
        assertEquals(2, fragment.currentPage);
        assertEquals("我的第一条动态", text(row(11), R.id.tv_content));
        assertEquals(TestBackend.NICK_NAME, text(row(11), R.id.tv_username));

        // page 3 is empty: the list stays and says there is no more data; a further pull asks nothing
        pullUp();
        TestBackend.await(() -> find(srvSquare, "没有更多数据了") != null);
        assertEquals(3, fragment.currentPage);
        pullUp();
        // The pull after the empty page sends nothing: the page number stays 3.
        assertEquals(3, fragment.currentPage);
        assertEquals(12, adapter().getItemCount());
        assertEquals(View.VISIBLE, srvSquare.getVisibility());

        postMoment("刷新后的新动态");
        srvSquare.autoRefresh();
        // Waits for the new moment to reach row 1, just under the banner.
        TestBackend.await(() -> "刷新后的新动态".equals(item(1).getContent()));
        assertEquals(1, fragment.currentPage);
        // The refresh replaces the list with page 1 again: the banner plus 10 rows.
        assertEquals(11, adapter().getItemCount());
        assertEquals("banner", item(0).getType());
        pullUp();
        // 12 items now exist, so page 2 adds the other 2: 13 rows.
        awaitRows(13);
        assertEquals(2, fragment.currentPage);
    }

    @Test
    public void withoutBannerAnOfflinePullSkipsNoPageAndARefreshReplacesTheList() {
        // Without banners, row 0 is the newest moment and a page of 10 gives 10 rows.
        server.clearBanners();
        for (int i = 1; i <= 11; i++) {
            postMoment("动态" + i);
        }
        open(10);
        assertEquals("动态11", item(0).getContent());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the pull must not advance the page, so no page is skipped once
        // online again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pullUp();
        assertEquals(1, fragment.currentPage);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        pullUp();
        // The pull back online loads page 2: the oldest moment, "动态1", as row 10.
        awaitRows(11);
        assertEquals("动态1", item(10).getContent());

        postMoment("刷新后的新动态");
        srvSquare.autoRefresh();
        // The count changes from 11 only when the refresh has replaced the list.
        TestBackend.await(() -> adapter().getItemCount() != 11);
        // A refresh shows page 1 alone, 10 of the 12 moments, not the earlier 11 plus new ones.
        assertEquals(10, adapter().getItemCount());
        assertEquals("刷新后的新动态", item(0).getContent());
    }

    @Test
    public void emptyServerShowsTheEmptyViewAndARefusedPageTheErrorViewThatRetries() {
        open(0);
        View page = (View) srvSquare.getParent();
        TestBackend.await(() -> find(page, "暂无数据") != null);
        // With no items the list is made invisible and the empty view shows.
        assertEquals(View.INVISIBLE, srvSquare.getVisibility());

        // nobody signed in: the server refuses the feed
        UserInfoBean.getInstance().setInfo(null);
        srvSquare.autoRefresh();
        TestBackend.await(() -> find(page, "加载失败，点击重试") != null);
        settle();
        // After the failure the refresh indicator is off and the latest dialog is closed.
        assertFalse(srvSquare.isRefreshing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TestBackend.server();
        postMoment("重试之后");
        // the error view's tap reloads page 1
        find(page, "加载失败，点击重试").performClick();
        // The retry expects two rows: the banner and the one moment posted after
        // TestBackend.server() is called again.
        awaitRows(2);
        assertEquals(View.VISIBLE, srvSquare.getVisibility());
        assertEquals("重试之后", text(row(1), R.id.tv_content));
    }

    @Test
    public void likeAndUnlikeAMomentFromTheFeed() {
        postMoment("看日出");
        open(2);

        row(1).findViewById(R.id.ll_like).performClick();
        TestBackend.await(() -> item(1).isSelfLiked());
        settle();
        // A like count of 1 shows as "1"; at zero the label reads "喜欢" instead, as checked below.
        assertEquals("1", text(row(1), R.id.tv_like));
        assertEquals(R.drawable.icon_square_like_tag,
                shadowOf(row(1).findViewById(R.id.iv_like).getBackground()).getCreatedFromResId());
        // The server's count and flag, read separately from the adapter's item.
        assertEquals(1, onServer().getLikeCount());
        assertTrue(onServer().isSelfLiked());

        row(1).findViewById(R.id.ll_like).performClick();
        TestBackend.await(() -> !item(1).isSelfLiked());
        settle();
        assertEquals("喜欢", text(row(1), R.id.tv_like));
        assertEquals(R.drawable.icon_square_dislike_tag,
                shadowOf(row(1).findViewById(R.id.iv_like).getBackground()).getCreatedFromResId());
        assertEquals(0, onServer().getLikeCount());
        assertFalse(onServer().isSelfLiked());
    }

    @Test
    public void afterARefusedLikeAndARefreshTheLikeGoesThrough() {
        postMoment("看星星");
        open(2);
        String momentId = item(1).getMomentId();
        // liked elsewhere meanwhile: the server refuses the feed's like
        ObservableManger.getInstance().requestLikeCreate(TestBackend.PIN, momentId, "moment").blockingFirst();
        row(1).findViewById(R.id.ll_like).performClick();
        TestBackend.await(() -> "点赞失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The button is enabled again after the refusal.
        assertTrue(row(1).findViewById(R.id.ll_like).isEnabled());
        ObservableManger.getInstance().requestDisLikeDelete(TestBackend.PIN, momentId, "moment").blockingFirst();

        DynamicListBeanNew.ListBean before = item(1);
        srvSquare.autoRefresh();
        // Waits for the refresh to replace the item object, compared by identity.
        TestBackend.await(() -> item(1) != before);
        settle();
        View like = row(1).findViewById(R.id.ll_like);
        // performClick ignores the enabled state that a finger's tap needs
        assertTrue(like.isEnabled());
        like.performClick();
        TestBackend.await(() -> item(1).isSelfLiked());
        assertTrue(onServer().isSelfLiked());

        // unliked elsewhere meanwhile: the server refuses the feed's unlike, and the button works on
        settle();
        // Unlikes directly, so the feed's unlike, still sent from a liked row, is refused.
        ObservableManger.getInstance().requestDisLikeDelete(TestBackend.PIN, momentId, "moment").blockingFirst();
        row(1).findViewById(R.id.ll_like).performClick();
        // showedToast looks at every toast shown, not only the latest.
        TestBackend.await(() -> ShadowToast.showedToast("取消点赞失败，请重试"));
        assertTrue(row(1).findViewById(R.id.ll_like).isEnabled());
    }

    @Test
    public void likeChangesFromTheDetailScreenCountUpAndNeverBelowZero() {
        postMoment("看日落");
        open(2);

        // Posted on the default bus as if from the detail screen; the first argument marks a like
        // or an unlike.
        EventBus.getDefault().post(new LikeChangeStatusEvent(true, 1));
        settle();
        assertEquals("1", text(row(1), R.id.tv_like));
        assertTrue(item(1).isSelfLiked());
        EventBus.getDefault().post(new LikeChangeStatusEvent(false, 1));
        // Two unlikes after one like would reach -1; the asserted count of 0 shows it stops at
        // zero.
        EventBus.getDefault().post(new LikeChangeStatusEvent(false, 1));
        settle();
        assertEquals(0, item(1).getLikeCount());
        assertEquals("喜欢", text(row(1), R.id.tv_like));
        assertFalse(item(1).isSelfLiked());
    }

    @Test
    public void joinAnActivityFromTheFeed() {
        postActivity("周末爬山");
        open(2);

        row(1).findViewById(R.id.tv_events_attend).performClick();
        TestBackend.await(() -> item(1).isSelfJoined());
        settle();
        assertEquals("已加入", text(row(1), R.id.tv_events_attend));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_attended).getVisibility());
        assertEquals(1, item(1).getJoinCount());
        // The first joiner avatar is the signed-in user's small image url.
        assertEquals(UserInfoBean.getInstance().getInfo().getYunSmaImageUrl(), item(1).getJoinerAvatars().get(0));
        // The latest dialog is the join confirmation, checked by its text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), "加入活动成功，要记得准时参加哟~"));
        assertTrue(onServer().isSelfJoined());
        assertEquals(1, onServer().getJoinCount());
    }

    @Test
    public void tappingAnImageOfARowOpensTheViewerOnIt() {
        String picture = server.getBaseUrl() + "images/banner-0.png";
        // Two images of the same url, so the viewer's page count reflects the row's image count.
        postMoment("两张照片", picture, picture);
        open(2);

        RecyclerView grid = ((AssembleImageLayout) row(1).findViewById(R.id.item_assemble_image)).getmRecycler();
        // The second image, adapter position 1, is tapped; the viewer must open on page 1 of 2.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();

        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The pager is reached by position within the viewer's content view.
        ViewGroup root = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        ViewPager pager = (ViewPager) root.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void bannerTapRoutesToTheWebView() {
        postMoment("有横幅");
        open(2);

        ViewPager pager = ((BannerView) row(0).findViewById(R.id.bannerView)).getViewPager();
        pager.getChildAt(0).performClick();

        // The last url the router recorded is the one the banner tap sent.
        Uri routed = Uri.parse(RouterManger.getRoutedUrls().get(RouterManger.getRoutedUrls().size() - 1));
        assertEquals("webview", routed.getHost());
        // The routed url parameter equals the banner's image url on the server.
        assertEquals(server.getBaseUrl() + "images/banner-0.png", routed.getQueryParameter("url"));
        assertEquals("点击的是第0个banner", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareFromTheFeedReportsCompletion() {
        postMoment("分享这条动态");
        open(2);
        String momentId = item(1).getMomentId();

        row(1).findViewById(R.id.ll_shared).performClick();
        settle();
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView platforms = sheet.getListView();
        // Cleared just before the tap, so the first log of each tag below comes from this share.
        ShadowLog.clear();
        // Taps the first platform row with a view built by the list's own adapter.
        platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);

        assertTrue(ShadowLog.getLogsForTag("ShareKit").get(0).msg.contains("momentId=" + momentId));
        assertEquals("completeUserPointsTask 3,14,14", ShadowLog.getLogsForTag("UserHelper").get(0).msg);
    }

    @Test
    public void titleCrossfadesOverTheFirst65dpOfScrolling() {
        // Six moments plus the banner make the list long enough to scroll past 65 dp.
        for (int i = 0; i < 6; i++) {
            postMoment("一段很长的动态 " + i);
        }
        open(7);
        TextView titleDefault = activity.findViewById(R.id.tv_title_default);
        TextView titleFocus = activity.findViewById(R.id.tv_title_focus);
        // 65 dp in pixels; at density 1 this is 65, and toolbar / 2 is 32.
        int toolbar = Math.round(65 * activity.getResources().getDisplayMetrics().density);
        RecyclerView list = srvSquare.getRecyclerView();

        list.scrollBy(0, toolbar / 2);
        // Alpha is expected to follow the scrolled share of that height: 32 of 65 px gives about
        // 0.49, within the 0.02 tolerance.
        assertEquals(0.5f, titleFocus.getAlpha(), 0.02f);
        assertEquals(0.5f, titleDefault.getAlpha(), 0.02f);
        list.scrollBy(0, toolbar);
        // Scrolled 97 px of 65 at density 1, the alphas stay clamped at 1 and 0.
        assertEquals(1f, titleFocus.getAlpha(), 0f);
        assertEquals(0f, titleDefault.getAlpha(), 0f);
        // Scrolls back exactly toolbar / 2 plus toolbar, returning to the top, where the default
        // title is fully shown again.
        list.scrollBy(0, -toolbar - toolbar / 2);
        assertEquals(0f, titleFocus.getAlpha(), 0f);
        assertEquals(1f, titleDefault.getAlpha(), 0f);
    }
}
