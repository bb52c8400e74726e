/*
 * Stand-in for the host app's base library: a click on a child view of a RecyclerViewAdapter row,
 * registered through ViewHolderHelper.setItemChildClickListener(id).
 */
package com.jd.yocial.baselib.rv.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemChildClickListener {
    /**
     * @param parent    the RecyclerView
     * @param childView the clicked child
     * @param position  the row's adapter position
     */
    void onItemChildClick(ViewGroup parent, View childView, int position);
}
