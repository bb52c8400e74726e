/*
 * Stand-in for the host base library's page list (widget.view.smarttablayout.item): the pages in
 * tab order, with the context their fragments are made in.
 */
package com.jd.yocial.baselib.widget.view.smarttablayout.item;

import android.content.Context;

import java.util.ArrayList;

public class FragmentPagerItems extends ArrayList<FragmentPagerItem> {

    private final Context context;

    public FragmentPagerItems(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }
}
