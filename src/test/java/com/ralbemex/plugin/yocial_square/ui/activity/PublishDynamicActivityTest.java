/*
 * Drives the two publish screens, moment and activity, against the test backend. The first test
 * builds a moment from typed text and an emoji key, a photo from the picker, one from the camera
 * kept through the preview, and a place, then reads the feed to check what was stored. Child
 * screens are built from the intents the publish screen starts for a result, and their results are
 * fed back by hand in the order the screen starts them. Other tests cover the empty-post refusal,
 * the draft prompt on back and the 500-character limit on both screens.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.yocial.baselib.image.photopicker.activity.PhotoPickerActivity;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPreviewActivity;
import com.jd.yocial.baselib.image.photopicker.camera.CameraActivity;
import com.jd.yocial.baselib.map.PlaceSelectedActivity;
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
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts its own backend, so the feed read at the end holds only that test's posts.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicActivityTest {

    /**
     * A fresh folder per test holds the picker's photo and is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forgetPhotoFolder() {
        // photoDirectory is static; if left set, it would point later tests at a deleted folder.
        PhotoPickerActivity.photoDirectory = null;
    }

    @Test
    public void publishesTextWithAnEmojiAPhotoAndAPlaceAndTheFeedHasIt() throws Exception {
        TestBackend.server();
        // Three bytes under a .jpg name give the picker one file to list.
        Files.write(new File(folder.getRoot(), "sea.jpg").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7});
        PhotoPickerActivity.photoDirectory = folder.getRoot().getPath();
        PublishDynamicActivity activity = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        // Runs work the screen posted during setup before its views are used.
        ShadowLooper.idleMainLooper();

        EditText etChat = activity.findViewById(R.id.et_chat);
        etChat.setText("看海");
        // Puts the cursor after the two characters, so the emoji lands at the end of the text.
        etChat.setSelection(2);
        activity.findViewById(R.id.iv_tag_emoji).performClick();
        ViewGroup emojiGrid = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.emoticon_picker_view)).getChildAt(0);
        // The first key of the first page: the picker's first child, then its first child twice
        // more, then the key.
        TextView emojiKey = (TextView) ((ViewGroup) ((ViewGroup) emojiGrid.getChildAt(0)).getChildAt(0)).getChildAt(0);
        emojiKey.performClick();
        // The expected text uses the key's own label, so the test does not depend on which emoji
        // comes first.
        String text = "看海" + emojiKey.getText();
        assertEquals(text, etChat.getText().toString());
        activity.findViewById(R.id.iv_tag_image).performClick();
        PublishSteps.pick(activity, PhotoPickerActivity.class, 0, "完成");
        // then one from the camera, kept after it through the preview
        activity.findViewById(R.id.iv_tag_photo).performClick();
        // Camera first, then the preview it leads to; each is built from the intent the publish
        // screen started for a result, and its result is handed back before the next intent is
        // taken.
        for (Class<? extends Activity> next : Arrays.asList(CameraActivity.class, PhotoPreviewActivity.class)) {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            Activity screen = Robolectric.buildActivity(next, started.intent).setup().get();
            View done = DetailSteps.find(screen.getWindow().getDecorView(), "完成");
            // Only a screen that shows the done label gets it pressed; otherwise the screen
            // returns whatever result it has set.
            if (done != null) {
                done.performClick();
            }
            shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        activity.findViewById(R.id.tv_select_location).performClick();
        PublishSteps.pick(activity, PlaceSelectedActivity.class, 1, null);

        activity.findViewById(R.id.tv_publish).performClick();
        TestBackend.await(activity::isFinishing);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The newest moment is first in the feed.
        DynamicListBeanNew.ListBean moment = PublishSteps.feed().getList().get(0);
        assertEquals(text, moment.getContent());
        assertEquals("体育馆", moment.getLocation());
        assertEquals("116.3185,39.9975", moment.getCoordinate());
        // Two images: one from the picker and one from the camera.
        assertEquals(2, moment.getImages().size());
    }

    @Test
    public void withNeitherTextNorPhotoItSaysSoAndSendsNothingButTextAlonePublishes() {
        TestBackend.server();
        PublishDynamicActivity activity = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        TextView etChat = activity.findViewById(R.id.et_chat);
        // Setting and then clearing the text makes the screen see an empty field through a text
        // change, not only as its starting state.
        etChat.setText("x");
        etChat.setText("");
        TextView publish = activity.findViewById(R.id.tv_publish);
        // The button is disabled, yet performClick still runs its listener, which must refuse and
        // show the reason.
        assertFalse(publish.isEnabled());

        publish.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("至少上传一张图片或者输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Nothing reached the backend: the feed's total is 0.
        assertEquals(0, PublishSteps.feed().getTotal());

        // a second later, text alone publishes
        etChat.setText("只有文字");
        DetailSteps.idle(1000);
        publish.performClick();
        TestBackend.await(activity::isFinishing);
        assertEquals("只有文字", PublishSteps.feed().getList().get(0).getContent());
    }

    @Test
    public void backWithADraftAsksFirstAndKeepsTheScreenOpen() {
        TestBackend.server();
        PublishDynamicActivity moment = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        PublishEventsActivity event = Robolectric.buildActivity(PublishEventsActivity.class).setup().get();
        ((TextView) moment.findViewById(R.id.et_chat)).setText("草稿");
        ((TextView) event.findViewById(R.id.et_events_title)).setText("草稿");

        // The same back press goes to both screens, each holding a draft.
        for (Activity screen : new Activity[]{moment, event}) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Lets the dialog show before it is looked up.
            ShadowLooper.idleMainLooper();
            assertFalse(screen.isFinishing());
            assertNotNull(DetailSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还未发布，确定退出吗？"));
        }
    }

    @Test
    public void contentStopsAt500CharactersAndTheCounterSaysSo() {
        TestBackend.server();
        // 501 copies of one character, one past the limit.
        String tooLong = new String(new char[501]).replace('\0', '字');
        PublishDynamicActivity moment = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        PublishEventsActivity event = Robolectric.buildActivity(PublishEventsActivity.class).setup().get();
        TextView[] fields = {moment.findViewById(R.id.et_chat), event.findViewById(R.id.et_events_content)};
        TextView[] counters = {moment.findViewById(R.id.tv_content_count), event.findViewById(R.id.tv_content_count)};

        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(tooLong);
            // The field keeps 500 characters and drops the rest; the counter shows the kept length
            // against the limit.
            assertEquals(500, fields[i].length());
            assertEquals("500/500", counters[i].getText().toString());
        }
    }
}
