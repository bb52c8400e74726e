/*
 * Stand-in for the host app's base library: a RecyclerView adapter over the list mList; subclasses
 * create and bind the rows.
 */
package com.jd.yocial.baselib.rv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mList = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }
}
