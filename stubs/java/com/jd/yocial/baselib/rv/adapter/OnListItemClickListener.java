/*
 * Stand-in for the host app's base library: a click on a row of a RecyclerViewAdapter.
 */
package com.jd.yocial.baselib.rv.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnListItemClickListener {
    /**
     * @param parent   the RecyclerView
     * @param itemView the row's view
     * @param position the row's adapter position
     */
    void onListItemClick(ViewGroup parent, View itemView, int position);
}
