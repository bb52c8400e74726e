/*
 * Stand-in for the host app's base library: the row holder of RecyclerViewAdapter. It caches the
 * row's child views by id and turns clicks on registered children into
 * OnItemChildClickListener calls.
 */
package com.jd.yocial.baselib.rv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderHelper extends RecyclerView.ViewHolder {

    private final ViewGroup mAdapterView;
    private final SparseArray<View> mViews = new SparseArray<>();
    private OnItemChildClickListener mOnItemChildClickListener;

    /**
     * @param adapterView the RecyclerView the row belongs to
     * @param convertView the row's view
     */
    public ViewHolderHelper(ViewGroup adapterView, View convertView) {
        super(convertView);
        mAdapterView = adapterView;
    }

    void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /**
     * A click on the child with this id calls the adapter's OnItemChildClickListener.
     */
    public void setItemChildClickListener(int viewId) {
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (mOnItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemChildClickListener.onItemChildClick(mAdapterView, v, position);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public ViewHolderHelper setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public View getConvertView() {
        return itemView;
    }
}
