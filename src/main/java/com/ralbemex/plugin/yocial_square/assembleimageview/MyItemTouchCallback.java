package com.ralbemex.plugin.yocial_square.assembleimageview;

/**
 * The drag contract of an image grid: the adapter moves items as a drag passes over them, and the
 * drag listener hears when the dragged item is released.
 */
public class MyItemTouchCallback {

    public interface OnDragListener {
        void onFinishDrag();
    }

    public interface ItemTouchAdapter {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }
}
