/*
 * Checks setTextSpannable on a reply row: given the full text, the replied name and a hex colour,
 * the text is expected to stay unchanged and exactly one colour span is expected, over the name
 * that follows "回复".
 */
package com.ralbemex.plugin.yocial_square.util;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reply row of the detail screens: "回复" + name + ": " + content with the name coloured.
 */
@RunWith(RobolectricTestRunner.class)
public class TextSpannableUtilsTest {

    @Test
    public void replyRowColoursOnlyTheRepliedName() {
        TextView content = new TextView(RuntimeEnvironment.getApplication());
        // The content after ": " also starts with "小明", so colouring every match would give a
        // second span at 6-8; only the span at 2-4 is expected.
        TextSpannableUtils.setTextSpannable(content, "回复小明: 小明明天见", "小明", "#7166F9");

        Spanned text = (Spanned) content.getText();
        assertEquals("回复小明: 小明明天见", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanEnd(spans[0]));
        // "#7166F9" has no alpha digits, so the expected int is fully opaque, with 0xFF on top.
        assertEquals(0xFF7166F9, spans[0].getForegroundColor());
    }
}
