/*
 * Drives the event-publishing screen under Robolectric against the server from
 * TestBackend.server(), filling each field through the same pickers, dialogs and result screens a
 * user goes through. The first test fills every field but the photo and checks that publishing
 * stays off and only toasts. It then adds a photo through the permission request and photo picker,
 * publishes, and compares the event the server's feed returns with what the screen showed. The
 * second test checks the time picker's two refusals. The helpers read the activity field, so each
 * test assigns it before calling them.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPickerActivity;
import com.jd.yocial.baselib.map.PlaceSelectedActivity;
import com.jd.yocial.baselib.map.PoiBean;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.TestBackend;
import com.ralbemex.plugin.yocial_square.bean.DynamicListBeanNew;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import pickview.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishEventsActivityTest {

    /**
     * Wheel ids in the order choose turns them: choose moves only as many wheels as it is given
     * items, so choose(field, TIME_WHEELS, 1) sets only the year wheel to index 1 and leaves
     * month, day, hour and minute where the dialog opened them.
     */
    private static final int[] TIME_WHEELS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min};

    /**
     * Each test gets its own directory for the photo the picker lists, and JUnit deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PublishEventsActivity activity;

    @After
    public void forgetPhotoFolder() {
        // photoDirectory is static and the first test points it at a folder that is deleted after
        // the test, so it is cleared to keep that path out of later tests.
        PhotoPickerActivity.photoDirectory = null;
    }

    /** Taps {@code fieldId}, turns the picker's wheels to {@code items} and submits. */
    private void choose(int fieldId, int[] wheels, int... items) {
        activity.findViewById(fieldId).performClick();
        // Taken right after the click, so the field's click must show its picker dialog before
        // returning; otherwise an older dialog would be the latest.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < items.length; i++) {
            ((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(items[i]);
        }
        // Submitting is what runs the screen's checks on the chosen time, which the second test
        // sees as toasts.
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The system grants what the manifest declares and denies the rest without asking. */
    private void answerPermissionsAsTheSystemDoes() throws Exception {
        // Only the most recent request is answered; any earlier one stays unanswered.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        List<String> declared = Arrays.asList(activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // One result per requested permission, in the same order: granted if the app's
            // manifest lists it, denied otherwise.
            results[i] = declared.contains(asked.requestedPermissions[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Called with the request's own code, so the activity carries on as if the system had
        // replied.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /**
     * Builds the year prefix a date text starts with: if the current year is Y, yearsAhead(1)
     * returns "Y+1" followed by "-", e.g. the following year and a dash.
     */
    private static String yearsAhead(int years) {
        return (Calendar.getInstance().get(Calendar.YEAR) + years) + "-";
    }

    @Test
    public void publishesWithEveryChosenValueAndNotWithoutAPhoto() throws Exception {
        TestBackend.server();
        // A three-byte file named hill.jpg in the temporary folder; pointing photoDirectory at the
        // folder on the next line makes it the row the picker shows later.
        Files.write(new File(folder.getRoot(), "hill.jpg").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 9});
        PhotoPickerActivity.photoDirectory = folder.getRoot().getPath();
        activity = Robolectric.buildActivity(PublishEventsActivity.class).setup().get();
        // Runs the work the screen posted while starting, before the test types into it.
        ShadowLooper.idleMainLooper();
        ((TextView) activity.findViewById(R.id.et_events_title)).setText("周末爬山");
        ((TextView) activity.findViewById(R.id.et_events_content)).setText("带上水和午饭");
        // Year wheel index 1 for the start and 2 for the end, so the end lies a year after the
        // start and both pass the screen's checks.
        choose(R.id.tv_events_start_time, TIME_WHEELS, 1);
        choose(R.id.tv_events_end_time, TIME_WHEELS, 2);
        // Index 2 of the head-count wheel, later seen as the text "51-100人" and as quantity level
        // 2 on the server.
        choose(R.id.rl_events_person, new int[]{R.id.options1}, 2);
        activity.findViewById(R.id.rl_events_location).performClick();
        // The location tap starts PlaceSelectedActivity for a result; pick runs it, taps its row 1
        // and hands its result back.
        PublishSteps.pick(activity, PlaceSelectedActivity.class, 1, null);
        assertEquals("51-100人", text(R.id.tv_events_person));
        assertEquals("体育馆", text(R.id.tv_events_location));
        // a picker answering with several places: the one marked selected is used
        PoiBean library = new PoiBean("图书馆", "北京", "海淀区", new LatLng(39.99, 116.31));
        PoiBean stadium = new PoiBean("体育馆", "北京", "海淀区", new LatLng(39.9975, 116.3185));
        stadium.setSelected(true);
        // Delivered straight to onActivityResult with request code 269; stadium is listed second,
        // so showing it proves the selected flag, not the position, picks the place.
        activity.onActivityResult(269, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                PlaceSelectedActivity.KEY_RESULT_POI_LIST, new ArrayList<>(Arrays.asList(library, stadium))));
        assertEquals("体育馆", text(R.id.tv_events_location));

        // all but the photo: the control stays off, and a tap only says what is missing
        View publish = activity.findViewById(R.id.tv_publish_events);
        // The control is disabled, yet performClick still runs its listener, which is how the
        // toast below is reached.
        assertFalse(publish.isEnabled());
        publish.performClick();
        assertEquals("至少上传一张图片", ShadowToast.getTextOfLatestToast());
        // A total of 0 shows the refused tap sent nothing to the server.
        assertEquals(0, PublishSteps.feed().getTotal());

        ((ViewGroup) activity.findViewById(R.id.snpl_moment_add_photos)).getChildAt(0).performClick();
        answerPermissionsAsTheSystemDoes();
        // Picks row 0 of the photo picker, then taps the button whose text is "完成" to return the
        // choice.
        PublishSteps.pick(activity, PhotoPickerActivity.class, 0, "完成");
        assertTrue(publish.isEnabled());
        publish.performClick();
        // The screen finishing is taken as the end of the publish request.
        TestBackend.await(activity::isFinishing);

        // Read from the server, not from the screen, so these checks cover what was actually sent.
        DynamicListBeanNew page = PublishSteps.feed();
        assertEquals(1, page.getTotal());
        DynamicListBeanNew.ListBean event = page.getList().get(0);
        assertEquals("activity", event.getType());
        assertEquals("周末爬山", event.getTitle());
        assertEquals("带上水和午饭", event.getContent());
        // The start field shows next year's date, matching the year wheel at index 1.
        assertTrue(text(R.id.tv_events_start_time).startsWith(yearsAhead(1)));
        assertEquals(text(R.id.tv_events_start_time), event.getBeginDate());
        assertEquals(text(R.id.tv_events_end_time), event.getEndDate());
        assertEquals(2, event.getQuantityLevel());
        assertEquals("体育馆", event.getLocation());
        // One image, the single photo picked above.
        assertEquals(1, event.getImages().size());
    }

    @Test
    public void timePickerRefusesAStartBeforeNowAndAnEndBeforeTheStart() {
        TestBackend.server();
        activity = Robolectric.buildActivity(PublishEventsActivity.class).setup().get();

        // January 1st, 00:00 of this year
        choose(R.id.tv_events_start_time, TIME_WHEELS, 0, 0, 0, 0, 0);
        assertEquals("活动开始时间不能早于当前时间~", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.tv_events_start_time));

        // A start two years ahead is accepted, then an end only one year ahead falls before it and
        // is refused while the start is kept.
        choose(R.id.tv_events_start_time, TIME_WHEELS, 2);
        choose(R.id.tv_events_end_time, TIME_WHEELS, 1);
        assertEquals("活动结束时间不能早于活动开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.tv_events_end_time));
        assertTrue(text(R.id.tv_events_start_time).startsWith(yearsAhead(2)));
    }
}
