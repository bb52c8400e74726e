/*
 * Stand-in for the host base library's emoji text helper (widget.emoji.MoonUtil). The emoji keys
 * are the Unicode emoji themselves (the set the plugin's emoji images are named after,
 * "emoji_0x<code point>"); where the app holds such an image, the emoji in the new text is drawn
 * with it, otherwise the text is left as it is.
 */
package com.jd.yocial.baselib.widget.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class MoonUtil {

    static final int[] EMOJI_CODE_POINTS = {
            0x1f601, 0x1f602, 0x1f603, 0x1f604, 0x1f609, 0x1f60a, 0x1f60c, 0x1f60d, 0x1f60f, 0x1f612,
            0x1f613, 0x1f614, 0x1f616, 0x1f618, 0x1f61a, 0x1f61c, 0x1f61d, 0x1f61e, 0x1f620, 0x1f621,
            0x1f622, 0x1f623, 0x1f625, 0x1f628, 0x1f62a, 0x1f62d, 0x1f630, 0x1f631, 0x1f632, 0x1f633,
            0x1f637, 0x1f47b, 0x1f47f, 0x1f444, 0x1f446, 0x1f447, 0x1f448, 0x1f449, 0x1f44a, 0x1f44c,
            0x1f44d, 0x1f44e, 0x1f44f, 0x1f4aa, 0x1f64f, 0x270a, 0x270c, 0x1f466, 0x1f467, 0x1f468,
            0x1f469, 0x1f385, 0x1f431, 0x1f436, 0x2764, 0x1f494, 0x1f48e, 0x1f457, 0x1f380, 0x1f381,
            0x1f382, 0x1f37a, 0x2615, 0x1f339, 0x1f33b, 0x1f341, 0x1f343, 0x1f319, 0x1f31f, 0x2600,
            0x2601, 0x2614, 0x26a1, 0x26bd, 0x1f3e0, 0x1f4f1, 0x1f50d, 0x1f559, 0x1f4a3, 0x1f697};

    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        int end = Math.min(start + count, editable.length());
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        for (int i = Math.max(start, 0); i < end; ) {
            int codePoint = Character.codePointAt(editable, i);
            int next = i + Character.charCount(codePoint);
            Drawable image = isEmoji(codePoint) ? emojiImage(context, codePoint) : null;
            if (image != null) {
                image.setBounds(0, 0, size, size);
                editable.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BOTTOM), i, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = next;
        }
    }

    private static boolean isEmoji(int codePoint) {
        for (int emoji : EMOJI_CODE_POINTS) {
            if (emoji == codePoint) {
                return true;
            }
        }
        return false;
    }

    private static Drawable emojiImage(Context context, int codePoint) {
        int id = context.getResources().getIdentifier("emoji_0x" + Integer.toHexString(codePoint),
                "mipmap", context.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }
}
