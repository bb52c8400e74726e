package keyboardview;

import android.app.Activity;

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
        keyBoard.getEditTextView(editText);
        editText.setText("hi!");
        editText.setSelection(2);
        String smile = new String(Character.toChars(0x1f604));

        keyBoard.onEmojiSelected(smile);
        assertEquals("hi" + smile + "!", editText.getText().toString());

        keyBoard.onEmojiSelected("/DEL");
        assertEquals("hi!", editText.getText().toString());
    }
}
