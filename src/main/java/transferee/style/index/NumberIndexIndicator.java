/*
 * Puts a white "current/total" label at the top centre of a frame and keeps it in step with a
 * ViewPager. attach must come before onShow, because onShow writes into the view made by attach,
 * and the pager must already have its adapter.
 */
package transferee.style.index;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * "n/total" at the top of the viewer for the page shown.
 */
public class NumberIndexIndicator {

    private TextView numberView;

    public void attach(FrameLayout parent) {
        numberView = new TextView(parent.getContext());
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The 30 is in dp, scaled to pixels by the screen density.
        lp.topMargin = (int) (30 * parent.getResources().getDisplayMetrics().density);
        parent.addView(numberView, lp);
    }

    /** Shows the pager's page and follows it from now on. */
    public void onShow(final ViewPager viewPager) {
        // The total is read only once, so later changes to the adapter's count do not show in the
        // label.
        final int total = viewPager.getAdapter().getCount();
        // Pages count from 0 and the label from 1, so page 0 of 5 reads "1/5"; every call adds one
        // more page-change listener.
        numberView.setText((viewPager.getCurrentItem() + 1) + "/" + total);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                numberView.setText((position + 1) + "/" + total);
            }
        });
    }
}
