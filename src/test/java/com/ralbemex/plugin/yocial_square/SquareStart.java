package com.ralbemex.plugin.yocial_square;

import android.support.v7.widget.RecyclerView;

import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.ui.activity.TestActivity;
import com.ralbemex.plugin.yocial_square.viewModel.SquareBaseViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): Robolectric hosts the plugin. The host's part: the backend replacement on
 * 127.0.0.1, the app's settings pointed at it and a signed-in user (TestBackend). Then the plugin
 * publishes a moment and an activity, TestActivity shows the square, and each row of the feed is
 * printed. Run with: mvn -B -q test -Dtest=SquareStart
 */
@RunWith(RobolectricTestRunner.class)
public class SquareStart {

    @Test
    public void start() {
        System.out.println("backend replacement at " + TestBackend.server().getBaseUrl()
                + ", signed in as " + TestBackend.NICK_NAME);
        SquareBaseViewModel publisher = new SquareBaseViewModel();
        publisher.getMomentCreateResult("今天的操场真热闹", "", "", new ArrayList<String>(), "", "");
        TestBackend.await(() -> publisher.getLiveDataByKey(SquareBaseViewModel.KEY_PUBLISH_MOMENT).getValue() != null);
        publisher.getEventsCreateResult("周六一起去爬山", "", "", "2030-05-01 08:00:00", "2030-05-01 17:00:00",
                "爬山活动", 1, new ArrayList<String>(), "", "");
        TestBackend.await(() -> publisher.getLiveDataByKey(SquareBaseViewModel.KEY_PUBLISH_EVENT).getValue() != null);

        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        RecyclerView list = ((MutiRefreshRecyclerView) activity.findViewById(R.id.srv_square)).getRecyclerView();
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        System.out.println("the square shows:");
        @SuppressWarnings("unchecked")
        List<DynamicListBeanNew.ListBean> rows = ((RecyclerViewAdapter<DynamicListBeanNew.ListBean>) list.getAdapter()).getData();
        for (DynamicListBeanNew.ListBean row : rows) {
            if ("banner".equals(row.getType())) {
                System.out.println("  banner   " + row.getBannerBeans().getBannerDTOS().size() + " picture(s)");
            } else {
                String text = "activity".equals(row.getType()) ? row.getTitle() + ": " + row.getContent() : row.getContent();
                System.out.println(String.format("  %-8s %s: %s", row.getType(), row.getPoster().getNickName(), text));
            }
        }
    }
}
