/*
 * Stand-in for the host app's base library: a click on a row of a BaseAdapter.
 */
package com.jd.yocial.baselib.rv.adapter;

public interface OnItemClickListener<T> {
    void onItemClick(ViewHolder holder, T item, int position);
}
