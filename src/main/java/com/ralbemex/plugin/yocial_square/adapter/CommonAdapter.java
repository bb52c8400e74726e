/*
 * Extends BaseAdapter with header and footer views placed before and after the items in mList.
 * Each header or footer view is stored in a SparseArrayCompat under its own view type key.
 * getItemViewType returns that key for its position, and onCreateViewHolder looks the key up to
 * reuse the stored view; other types are inflated from getLayoutId. Item positions are shifted by
 * the header count before reaching convert and the optional bind, click and long-click callbacks.
 */
package com.ralbemex.plugin.yocial_square.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.view.ViewGroup;

import com.jd.yocial.baselib.rv.adapter.BaseAdapter;
import com.jd.yocial.baselib.rv.adapter.OnBindViewHolder;
import com.jd.yocial.baselib.rv.adapter.OnItemClickListener;
import com.jd.yocial.baselib.rv.adapter.OnItemLongClickListener;
import com.jd.yocial.baselib.rv.adapter.ViewHolder;

public abstract class CommonAdapter<T> extends BaseAdapter<T> {
    /**
     * Header keys count up from here in addHeaderView and footer keys from the next constant in
     * addFootView; for example, the second header added gets key 100001.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    public SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    public SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
    public Context mContext;
    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;
    private OnBindViewHolder onBindViewHolder;
    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setOnBindViewHolder(OnBindViewHolder onBindViewHolder) {
        this.onBindViewHolder = onBindViewHolder;
    }

    public CommonAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        if (mHeaderViews.get(viewType) != null) {
            viewHolder = ViewHolder.createViewHolder(parent.getContext(), parent, mHeaderViews.get(viewType));
        } else if (mFootViews.get(viewType) != null) {
            viewHolder = ViewHolder.createViewHolder(parent.getContext(), parent, mFootViews.get(viewType));
        } else {
            viewHolder = ViewHolder.createViewHolder(mContext, parent, getLayoutId(viewType));
            // createView runs once per inflated item view, never for headers or footers, and does
            // nothing unless a subclass overrides it.
            createView(viewHolder.getConvertView(), viewHolder.getContext());
        }
        return viewHolder;
    }

    public void createView(View view, Context mContext) {

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int adapterPosition) {
        // Header and footer views come bound; items are bound by their index in mList.
        if (isHeaderViewPos(adapterPosition) || isFooterViewPos(adapterPosition)) {
            return;
        }
        // Example: with 2 headers, adapter position 4 binds mList index 2.
        final int position = adapterPosition - getHeadersCount();
        if (onBindViewHolder != null) {
            onBindViewHolder.onBindHolder(holder, mList.get(position), position);
        }
        // Listeners capture the index from this bind, so they read mList at that index when
        // tapped.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder, mList.get(position), position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(holder, mList.get(position), position);
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });
        if (position <= mList.size() - 1) {
            convert(holder, mList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // Headers, list items and footers; a null list counts no items.
        return getHeadersCount() + (mList == null ? 0 : mList.size()) + getFootersCount();
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    protected abstract int getLayoutId(int viewType);

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // Headers fill positions from 0, so keyAt(position) gives the key of the header at
            // that position in key order.
            return mHeaderViews.keyAt(position);
        } else if (isFooterViewPos(position)) {
            // Example: 2 headers, 3 items and 1 footer make 6 rows; position 5 maps to footer
            // index 0 and returns its key, such as 200000.
            return mFootViews.keyAt(position - getHeadersCount() - mList.size());
        } else {
            return super.getItemViewType(position);
        }
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterViewPos(int position) {
        return position >= getHeadersCount() + mList.size();
    }

    public void addHeaderView(View view) {
        // The key is the current count plus the base, so views are typed in the order added.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public void addFootView(View view) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    /**
     * Stores the view under a key chosen by the caller, which deletFooterView takes to remove it.
     */
    public void addFooterView(int itemType, View view) {
        mFootViews.put(itemType, view);
    }

    public void deletFooterView(int itemType) {
        mFootViews.delete(itemType);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
