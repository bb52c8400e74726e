/*
 * Stand-in for the host app's base library: a long click on a row of a BaseAdapter.
 */
package com.jd.yocial.baselib.rv.adapter;

public interface OnItemLongClickListener<T> {
    void onItemLongClick(ViewHolder holder, T item, int position);
}
