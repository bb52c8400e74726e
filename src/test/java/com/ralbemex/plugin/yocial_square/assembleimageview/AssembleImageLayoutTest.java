/*
 * Builds AssembleImageLayout directly and checks two things. Tip attributes passed in an attribute
 * set set the text and color of the tip view. Binding all-null data sets no adapter on the inner
 * RecyclerView.
 */
package com.ralbemex.plugin.yocial_square.assembleimageview;

import android.app.Activity;
import android.widget.TextView;

import com.ralbemex.plugin.yocial_square.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The image grid as a layout builds it: its tip attributes, and a bind without pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class AssembleImageLayoutTest {

    @Test
    public void tipAttributesFromALayoutStyleTheTip() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Robolectric builds an attribute set holding the two custom tip attributes; the
        // constructor reads them into the TextView whose id is tip.
        AssembleImageLayout layout = new AssembleImageLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.nice9_tipText, "共9张")
                .addAttribute(R.attr.nice9_tipColor, "#ff0000")
                .build());

        TextView tip = layout.findViewById(R.id.tip);
        assertEquals("共9张", tip.getText().toString());
        // The color string "#ff0000" parses to the opaque ARGB value 0xffff0000.
        assertEquals(0xffff0000, tip.getCurrentTextColor());
    }

    @Test
    public void bindingNoPictureListLeavesTheGridEmpty() {
        AssembleImageLayout layout = new AssembleImageLayout(Robolectric.setupActivity(Activity.class));
        // All three arguments are null, and getmRecycler().getAdapter() staying null shows that no
        // adapter was created.
        layout.bindData(null, null, null);
        assertNull(layout.getmRecycler().getAdapter());
    }
}
