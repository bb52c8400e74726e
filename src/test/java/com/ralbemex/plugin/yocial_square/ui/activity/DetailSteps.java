package com.ralbemex.plugin.yocial_square.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.TestBackend;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.retrofit.ObservableManger;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does around the detail screens: content posted through the legacy client (any pin),
 * the intent the square's feed gives when its row is tapped, taps on list rows, sheet entries and
 * dialog buttons.
 */
final class DetailSteps {

    static final String OTHER_PIN = "sample-pin-02";

    private DetailSteps() {
    }

    static void postMoment(String pin, String content) {
        ObservableManger.getInstance().requestPublish(pin, content, "", "", new ArrayList<String>(), "").blockingFirst();
    }

    static void postActivity(String pin, String content) {
        ObservableManger.getInstance().requestEventsPublish(pin, content, "香山公园", "39.99,116.19", "2030-05-01 08:00",
                "2030-05-01 18:00", "爬山", "1", new ArrayList<String>(), "北京").blockingFirst();
    }

    static void comment(String pin, String text, String id, String type) {
        ObservableManger.getInstance().requestCreateComment(pin, "common", text, id, type, id, type).blockingFirst();
    }

    /** The id of the feed's moment or activity with this content, null when the feed has none. */
    static String idOf(String content) {
        String body = "{\"currentPage\":1,\"size\":100}";
        for (DynamicListBeanNew.ListBean item : ObservableManger.getInstance()
                .requestDynamicList(null, TestBackend.PIN, body).blockingFirst().getData().getList()) {
            if (content.equals(item.getContent())) {
                return "moment".equals(item.getType()) ? item.getMomentId() : item.getActivityId();
            }
        }
        return null;
    }

    /** How many comments the server holds for the moment or activity. */
    static int commentTotal(String id, String type) {
        try {
            JSONObject body = new JSONObject().put("currentPage", 1).put("size", 100).put("resourceId", id).put("resourceType", type);
            return ObservableManger.getInstance().requestCommentList(null, TestBackend.PIN, body).blockingFirst().getData().getList().size();
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the square, taps the feed row with this content and returns the intent the feed starts. */
    @SuppressWarnings("unchecked")
    static Intent openFromFeed(String content) {
        ActivityController<TestActivity> square = Robolectric.buildActivity(TestActivity.class).setup();
        RecyclerView list = ((MutiRefreshRecyclerView) square.get().findViewById(R.id.srv_square)).getRecyclerView();
        TestBackend.await(() -> list.getAdapter() != null && rowWith(list, content) >= 0);
        clickRow(list, rowWith(list, content));
        Intent intent = shadowOf(square.get()).getNextStartedActivity();
        square.pause().stop().destroy();
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static int rowWith(RecyclerView list, String content) {
        List<DynamicListBeanNew.ListBean> rows = ((RecyclerViewAdapter<DynamicListBeanNew.ListBean>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (content.equals(rows.get(i).getContent())) {
                return i;
            }
        }
        return -1;
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(20);
        return list.findViewHolderForAdapterPosition(position);
    }

    static void clickRow(RecyclerView list, int position) {
        row(list, position).itemView.performClick();
    }

    /** Runs the main looper's work due within ms (delayed posts, click filters). */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Taps the entry with this text in the share sheet that is showing. */
    static void clickSheetEntry(String entry) {
        idle(0);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sheet).clickOnItem(Arrays.asList(shadowOf(sheet).getItems()).indexOf(entry));
    }

    /** Taps the view with this text in the latest dialog. */
    static void clickInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
