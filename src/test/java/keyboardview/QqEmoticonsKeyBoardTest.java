/*
 * Checks how the emoticon keyboards edit the EmoticonsEditText bound to them through
 * getEditTextView. An emoji is expected to go in at the cursor, and "/DEL" is expected to remove
 * it. A selection dragged from right to left is expected to be replaced by the picked text, in
 * both QqEmoticonsKeyBoard and DetailEmoticonsKeyBoard.
 */
package keyboardview;

import android.app.Activity;
import android.text.Selection;

import com.jd.yocial.baselib.widget.view.keyboardview.widget.EmoticonsEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QqEmoticonsKeyBoardTest {

    @Test
    public void typesAnEmojiAtTheCursorAndDeletesItWithDel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QqEmoticonsKeyBoard keyBoard = new QqEmoticonsKeyBoard(activity, null);
        EmoticonsEditText editText = new EmoticonsEditText(activity, null);
        // Binds the edit text; the onEmojiSelected calls below change this bound view.
        keyBoard.getEditTextView(editText);
        editText.setText("hi!");
        // The cursor sits between "hi" and "!".
        editText.setSelection(2);
        // Code point 0x1F604 is above U+FFFF, so this string is a surrogate pair of two chars.
        // Getting "hi!" back after "/DEL" shows that both chars are removed together.
        String smile = new String(Character.toChars(0x1f604));

        keyBoard.onEmojiSelected(smile);
        assertEquals("hi" + smile + "!", editText.getText().toString());

        keyBoard.onEmojiSelected("/DEL");
        assertEquals("hi!", editText.getText().toString());
    }

    @Test
    public void anEmojiReplacesASelectionMadeBackwardsInBothKeyboards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmoticonsEditText publishText = new EmoticonsEditText(activity, null);
        QqEmoticonsKeyBoard publish = new QqEmoticonsKeyBoard(activity, null);
        publish.getEditTextView(publishText);
        EmoticonsEditText detailText = new EmoticonsEditText(activity, null);
        DetailEmoticonsKeyBoard detail = new DetailEmoticonsKeyBoard(activity, null);
        detail.getEditTextView(detailText);

        assertEquals("h:)!", pickAfterSelectingBackwards(publish, publishText));
        assertEquals("h:)!", pickAfterSelectingBackwards(detail, detailText));
    }

    /**
     * Takes the listener interface, so one helper serves both keyboard classes.
     */
    private static String pickAfterSelectingBackwards(IEmoticonSelectedListener keyBoard, EmoticonsEditText editText) {
        editText.setText("hello!");
        // the anchor stays after the cursor, as when a selection is dragged to the left
        Selection.setSelection(editText.getText(), 5, 1);
        keyBoard.onEmojiSelected(":)");
        return editText.getText().toString();
    }
}
