/*
 * Stand-in for the host app's base library: called when a row of a BaseAdapter is bound.
 */
package com.jd.yocial.baselib.rv.adapter;

public interface OnBindViewHolder<T> {
    void onBindHolder(ViewHolder holder, T item, int position);
}
