/*
 * Draws one pie per viewer page, keyed by page position. attach adds an empty pie to the page's
 * frame, onProgress redraws it with a new percentage, and onFinish removes it from its frame and
 * from the map. onProgress for a position that has no pie does nothing.
 */
package transferee.style.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A pie in the middle of a viewer page that fills up as the page's image downloads.
 */
public class ProgressPieIndicator {

    private final SparseArray<PieView> pies = new SparseArray<>();

    /** Puts an empty pie on the page at {@code position}. */
    public void attach(int position, FrameLayout parent) {
        // Removing any earlier pie for this position first keeps one pie per page when a page is
        // loaded again.
        onFinish(position);
        PieView pie = new PieView(parent.getContext());
        // 50 dp square, centred on the page.
        int size = (int) (50 * parent.getResources().getDisplayMetrics().density);
        parent.addView(pie, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        pies.put(position, pie);
    }

    /** {@code progress} in percent. */
    public void onProgress(int position, int progress) {
        PieView pie = pies.get(position);
        if (pie != null) {
            pie.progress = progress;
            pie.invalidate();
        }
    }

    /** The image has loaded (or failed): takes the pie away. */
    public void onFinish(int position) {
        PieView pie = pies.get(position);
        // The pie's parent is cast to FrameLayout, matching the frame that attach added it to.
        if (pie != null && pie.getParent() != null) {
            ((FrameLayout) pie.getParent()).removeView(pie);
        }
        pies.remove(position);
    }

    private static class PieView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private int progress;

        PieView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The outline is 1/25 of the width; at 125 px that is a 5 px ring inset by its stroke,
            // and the filled wedge sits a further two strokes inside it.
            float stroke = getWidth() / 25f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
            canvas.drawOval(oval, paint);
            paint.setStyle(Paint.Style.FILL);
            oval.inset(2 * stroke, 2 * stroke);
            // The arc starts at 12 o'clock (-90°) and sweeps clockwise, with useCenter true so it
            // forms a wedge; progress 25 gives 90°, and float maths keeps small percentages from
            // rounding to zero.
            canvas.drawArc(oval, -90, 360f * progress / 100, true, paint);
        }
    }
}
