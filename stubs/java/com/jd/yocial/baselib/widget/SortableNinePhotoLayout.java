/*
 * Stand-in for the host base library's photo grid (widget.SortableNinePhotoLayout): up to nine
 * chosen photos in three columns, followed by an add cell while there is room. When editable, each
 * photo has a delete mark and can be dragged to a new place. Taps on the add cell, a photo or a
 * delete mark, and each move, are reported to the Delegate; removing is left to the caller.
 */
package com.jd.yocial.baselib.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;

import java.util.ArrayList;
import java.util.Collections;

public class SortableNinePhotoLayout extends RecyclerView {

    private static final int MAX_ITEM_COUNT = 9;
    private static final int COLUMNS = 3;

    private ArrayList<PhotoInfo> mData = new ArrayList<>();
    private Delegate mDelegate;
    private boolean mEditable = true;

    public SortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
        setAdapter(new PhotoAdapter());
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                return mEditable && viewHolder.getAdapterPosition() < mData.size()
                        ? super.getMovementFlags(recyclerView, viewHolder) : 0;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
                int fromPosition = from.getAdapterPosition();
                int toPosition = to.getAdapterPosition();
                if (toPosition >= mData.size()) {
                    return false;
                }
                Collections.swap(mData, fromPosition, toPosition);
                getAdapter().notifyItemMoved(fromPosition, toPosition);
                if (mDelegate != null) {
                    mDelegate.onNinePhotoItemExchanged(SortableNinePhotoLayout.this, fromPosition, toPosition, mData);
                }
                return true;
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(this);
    }

    public ArrayList<PhotoInfo> getData() {
        return mData;
    }

    public void setData(ArrayList<PhotoInfo> photos) {
        mData = photos != null ? photos : new ArrayList<PhotoInfo>();
        getAdapter().notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mData.remove(position);
        getAdapter().notifyDataSetChanged();
    }

    public int getMaxItemCount() {
        return MAX_ITEM_COUNT;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        getAdapter().notifyDataSetChanged();
    }

    /** a cell as high as it is wide */
    private static class SquareCell extends FrameLayout {
        final ImageView photo;
        final ImageView delete;

        SquareCell(Context context) {
            super(context);
            int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            photo = new ImageView(context);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(photo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            delete = new ImageView(context);
            delete.setImageResource(android.R.drawable.ic_delete);
            addView(delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private class PhotoAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SquareCell cell = new SquareCell(parent.getContext());
            cell.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            SquareCell cell = (SquareCell) holder.itemView;
            if (position >= mData.size()) {
                Glide.with(cell.photo).clear(cell.photo);
                cell.photo.setImageResource(android.R.drawable.ic_input_add);
                cell.delete.setVisibility(GONE);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDelegate != null) {
                            mDelegate.onClickAddNinePhotoItem(SortableNinePhotoLayout.this, v, holder.getAdapterPosition(), mData);
                        }
                    }
                });
                return;
            }
            Glide.with(cell.photo).load(mData.get(position).getAbsolutePath()).into(cell.photo);
            cell.delete.setVisibility(mEditable ? VISIBLE : GONE);
            cell.delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    if (mDelegate != null && at >= 0 && at < mData.size()) {
                        mDelegate.onClickDeleteNinePhotoItem(SortableNinePhotoLayout.this, v, at, mData.get(at).getAbsolutePath(), mData);
                    }
                }
            });
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    if (mDelegate != null && at >= 0 && at < mData.size()) {
                        mDelegate.onClickNinePhotoItem(SortableNinePhotoLayout.this, v, at, mData.get(at).getAbsolutePath(), mData);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mEditable && mData.size() < MAX_ITEM_COUNT ? mData.size() + 1 : mData.size();
        }
    }

    public interface Delegate {
        void onClickAddNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<PhotoInfo> models);

        void onClickDeleteNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<PhotoInfo> models);

        void onClickNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<PhotoInfo> models);

        void onNinePhotoItemExchanged(SortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<PhotoInfo> models);
    }
}
