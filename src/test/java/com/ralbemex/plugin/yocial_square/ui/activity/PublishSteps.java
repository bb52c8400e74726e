/*
 * Holds the steps the publish screens' tests share: handing a picker screen's result back to the
 * screen that started it, finding views by type and text, and reading the server's first feed
 * page. pick and find work together: pick finds the picker's list and optional button through
 * find, then passes the picker's result code and intent back.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.plugin.yocial_square.TestBackend;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;
import com.ralbemex.plugin.yocial_square.viewModel.SquareBaseViewModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the publish screens' tests. */
final class PublishSteps {

    private PublishSteps() {
    }

    /**
     * Runs the picker screen {@code from} started for a result, taps its row {@code row} (then the
     * button {@code done}, if any) and hands its result back to {@code from}.
     */
    static void pick(Activity from, Class<? extends Activity> picker, int row, String done) {
        ShadowActivity.IntentForResult started;
        // Started-for-result intents for other screens are skipped; if the queue runs out before
        // the picker's intent is found, the assertion fails.
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
            assertNotNull(picker.getSimpleName() + " was not started", started);
        } while (!new ComponentName(from, picker).equals(started.intent.getComponent()));
        // Built from the very intent that was started, so the picker sees the same extras.
        Activity screen = Robolectric.buildActivity(picker, started.intent).setup().get();
        View root = screen.getWindow().getDecorView();
        // The first ListView found depth-first receives the item click at position row.
        shadowOf(find(root, ListView.class, null)).performItemClick(row);
        if (done != null) {
            find(root, TextView.class, done).performClick();
        }
        // Hands back whatever result code and intent the picker set, even if it set none.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Depth-first, parent before children; the cast to TextView is made only when text is
        // given, so a text match must be asked for with a TextView type.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        // Null when no view under view matches.
        return null;
    }

    /** The server's first feed page, as the signed-in user gets it. */
    static DynamicListBeanNew feed() {
        // A new view model on every call, so each call asks the server again rather than reading a
        // cached page.
        SquareBaseViewModel viewModel = new SquareBaseViewModel();
        viewModel.getSquareFeedList(1);
        // Waits until the live data holds a page; a request that never delivers makes the wait
        // fail.
        TestBackend.await(() -> viewModel.getLiveData(DynamicListBeanNew.class).getValue() != null);
        return viewModel.getLiveData(DynamicListBeanNew.class).getValue();
    }
}
