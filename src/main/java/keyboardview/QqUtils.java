package keyboardview;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.jd.yocial.baselib.widget.emoji.MoonUtil;
import com.jd.yocial.baselib.widget.view.keyboardview.widget.EmoticonsEditText;

import java.util.Arrays;

/**
 * Emoticon support for the input fields used with the emoticon keyboards.
 */
public class QqUtils {

    /**
     * Adds the emoticon filter to editText: emoticons in any text typed, pasted or set are drawn
     * as their images (MoonUtil); the text itself is kept.
     */
    public static void initEmoticonsEditText(final EmoticonsEditText editText) {
        InputFilter emoticonFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                SpannableStringBuilder text = new SpannableStringBuilder(source, start, end);
                MoonUtil.replaceEmoticons(editText.getContext(), text, 0, text.length());
                // null keeps the source as it is when it holds no emoticon.
                return text.getSpans(0, text.length(), ImageSpan.class).length > 0 ? text : null;
            }
        };
        InputFilter[] filters = editText.getFilters();
        InputFilter[] withEmoticons = Arrays.copyOf(filters, filters.length + 1);
        withEmoticons[filters.length] = emoticonFilter;
        editText.setFilters(withEmoticons);
    }
}
