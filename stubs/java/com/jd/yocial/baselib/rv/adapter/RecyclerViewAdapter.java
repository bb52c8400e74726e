/*
 * Stand-in for the host app's base library: a RecyclerView adapter over a list of items. Rows are
 * inflated from the item layout given to the constructor or, without one, from the layout id that
 * getItemViewType returns. A row click calls the OnListItemClickListener; clicks on children that
 * setItemChildListener registered call the OnItemChildClickListener.
 */
package com.jd.yocial.baselib.rv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<ViewHolderHelper> {

    protected Context mContext;
    protected RecyclerView mRecyclerView;
    private final int mItemLayoutId;
    private List<T> mData = new ArrayList<>();
    private OnListItemClickListener mOnListItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public RecyclerViewAdapter(RecyclerView recyclerView) {
        this(recyclerView, 0);
    }

    public RecyclerViewAdapter(RecyclerView recyclerView, int itemLayoutId) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mItemLayoutId = itemLayoutId;
    }

    /**
     * Binds one row.
     */
    protected abstract void fillData(ViewHolderHelper helper, int position, T model);

    /**
     * Registers the row's clickable children (helper.setItemChildClickListener), once per created
     * row.
     */
    protected void setItemChildListener(ViewHolderHelper helper, int viewType) {
    }

    /**
     * The view type; without an item layout given to the constructor it is the row's layout id.
     */
    @Override
    public int getItemViewType(int position) {
        return mItemLayoutId;
    }

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mItemLayoutId != 0 ? mItemLayoutId : viewType;
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        final ViewHolderHelper helper = new ViewHolderHelper(mRecyclerView, itemView);
        helper.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.onItemChildClick(parent, childView, position);
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = helper.getAdapterPosition();
                if (mOnListItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnListItemClickListener.onListItemClick(mRecyclerView, v, position);
                }
            }
        });
        setItemChildListener(helper, viewType);
        return helper;
    }

    @Override
    public void onBindViewHolder(ViewHolderHelper helper, int position) {
        fillData(helper, position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        mOnListItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * The first item, or null when the list is empty.
     */
    public T getFirstItem() {
        return mData.isEmpty() ? null : mData.get(0);
    }

    /**
     * The adapter's own list (changes to it show after a notify call).
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces all items (null empties the list).
     */
    public void setData(List<T> data) {
        mData = data != null ? new ArrayList<>(data) : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Replaces all items with a freshly loaded first page.
     */
    public void addNewData(List<T> data) {
        setData(data);
    }

    /**
     * Appends a further page.
     */
    public void addMoreData(List<T> data) {
        if (data != null && !data.isEmpty()) {
            int start = mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    public void addFirstItem(T item) {
        mData.add(0, item);
        notifyItemInserted(0);
    }

    public void addLastItem(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void removeItem(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void setItem(int position, T item) {
        mData.set(position, item);
        notifyItemChanged(position);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void notifyItemChangedWrapper(int position) {
        notifyItemChanged(position);
    }
}
