/*
 * Shows a list of strings as a vertical wheel whose scroll state is the float position, counted in
 * items. The GestureDetector turns drags into position changes and turns flings or a finger
 * release into settle(), which animates to a whole index. When that animation ends on its own,
 * settle() reports the item to the listener. Every position change goes through setPosition, which
 * clamps to [0, size-1] unless the wheel is cyclic; cyclic indices are folded with wrap(). onDraw
 * places item i at centerY + (i - position) * itemHeight.
 */
package pickview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.ralbemex.plugin.yocial_square.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items for the pickers. Dragging or flinging turns it; when it stops it
 * settles on the item nearest the centre, which is the current item. Styled by the wheelview
 * attributes (gravity, textSize, textColorOut, textColorCenter, dividerColor).
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    private final GestureDetector gestureDetector;
    private final int gravity;
    private final float itemHeight;

    private List<String> items = new ArrayList<>();
    private boolean cyclic;
    /** Scroll position in items: the item at index round(position) sits at the centre. */
    private float position;
    private ValueAnimator animator;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wheelview);
        gravity = a.getInt(R.styleable.wheelview_gravity, Gravity.CENTER);
        float textSize = a.getDimension(R.styleable.wheelview_textSize,
                getResources().getDimension(R.dimen.pickerview_textsize));
        paintOut.setColor(a.getColor(R.styleable.wheelview_textColorOut,
                getResources().getColor(R.color.pickerview_wheelview_textcolor_out)));
        paintCenter.setColor(a.getColor(R.styleable.wheelview_textColorCenter,
                getResources().getColor(R.color.pickerview_wheelview_textcolor_center)));
        paintDivider.setColor(a.getColor(R.styleable.wheelview_dividerColor,
                getResources().getColor(R.color.pickerview_wheelview_textcolor_divider)));
        a.recycle();
        paintOut.setTextSize(textSize);
        paintCenter.setTextSize(textSize);
        // Each row is 2.2 text sizes tall; with a 40 px text size a row is 88 px, and this value
        // converts pixels to items everywhere else.
        itemHeight = textSize * 2.2f;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // onDown cancels a running settle so the finger takes over the wheel at once;
            // returning true claims the gesture so the later move and up events reach this
            // detector.
            @Override
            public boolean onDown(MotionEvent e) {
                if (animator != null) {
                    animator.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous Y minus the current Y, so dragging the finger up moves
                // to higher indices; a 44 px drag up with 88 px rows adds 0.5 to position.
                setPosition(position + distanceY / itemHeight);
                return true;
            }

            // velocityY is positive when the finger moves down, so position falls; at 880 px/s
            // with 88 px rows the target is 880 * 0.3 / 88 = 3 items before the current one.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling carries on for about a third of a second's worth of its speed.
                settle(Math.round(position - velocityY * 0.3f / itemHeight));
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Keeps the current index when the new list still has it, else takes the last item;
        // current 7 with a new list of 5 gives 4. An empty list gives -1, which setCurrentItem
        // raises to 0.
        setCurrentItem(Math.min(getCurrentItem(), items.size() - 1));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurrentItem(int index) {
        if (animator != null) {
            animator.cancel();
        }
        // Cancelling first stops a running settle from writing over the new position on its next
        // frame; negative indices become 0, and no selection is reported.
        setPosition(Math.max(index, 0));
    }

    public int getCurrentItem() {
        // In cyclic mode position is unbounded, so the rounded value is wrapped; with 5 items,
        // position -1.2 rounds to -1 and gives item 4.
        return items.isEmpty() ? 0 : wrap(Math.round(position));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int wrap(int index) {
        int n = items.size();
        // Java's % keeps the dividend's sign, so adding n and taking % again maps any index into
        // [0, n): -1 % 5 = -1, plus 5 is 4, and 4 % 5 = 4. The list must not be empty;
        // getCurrentItem and onDraw check that first.
        return ((index % n) + n) % n;
    }

    private void setPosition(float newPosition) {
        if (!cyclic) {
            // Only the non-cyclic wheel is bounded; a cyclic one keeps any float, and wrap() folds
            // it when items are read.
            newPosition = Math.max(0, Math.min(newPosition, items.size() - 1));
        }
        position = newPosition;
        invalidate();
    }

    /** Turns the wheel smoothly to the item at {@code target}, then reports it as selected. */
    private void settle(int target) {
        if (!cyclic) {
            target = Math.max(0, Math.min(target, items.size() - 1));
        }
        // The animator is kept in a field so that onDown and setCurrentItem can cancel it; each
        // frame goes through setPosition, so the same clamping applies while it runs.
        animator = ValueAnimator.ofFloat(position, target);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPosition((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // Animator calls onAnimationEnd after onAnimationCancel as well, so this flag keeps a
            // cancelled settle (a new touch, or setCurrentItem) from reporting a selection.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled && listener != null && !items.isEmpty()) {
                    listener.onItemSelected(getCurrentItem());
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so a fling on ACTION_UP has already started its settle; the
        // isRunning check then skips the snap to the nearest item, which would replace the fling.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (animator == null || !animator.isRunning())) {
            settle(Math.round(position));
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for five rows unless the parent's spec forces another size; with 88 px rows
        // that is 440 px.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2;
        canvas.drawLine(0, top, getWidth(), top, paintDivider);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, paintDivider);
        // Draws from one row beyond the upper edge, eight rows in all (first to first + 7), so
        // rows that are only partly visible above and below are drawn too; position 3.4 draws rows
        // 0 to 7.
        int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
        int centerIndex = Math.round(position);
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (!cyclic && (i < 0 || i >= items.size())) {
                continue;
            }
            String text = items.get(wrap(i));
            // The comparison uses the unwrapped row, so when a cyclic wheel shows one item twice,
            // only the copy at the centre gets the centre colour.
            Paint paint = i == centerIndex ? paintCenter : paintOut;
            float textWidth = paint.measureText(text);
            float x;
            if (gravity == Gravity.LEFT) {
                x = getPaddingLeft();
            } else if (gravity == Gravity.RIGHT) {
                x = getWidth() - getPaddingRight() - textWidth;
            } else {
                x = (getWidth() - textWidth) / 2;
            }
            // ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline to centre the glyphs on the row; row 4 at position 3.4 with 88 px rows sits
            // 52.8 px below the centre.
            float y = centerY + (i - position) * itemHeight - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text, x, y, paint);
        }
    }
}
