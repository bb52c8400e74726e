/*
 * Stand-in for the host base library's pager page (widget.view.smarttablayout.item): a title and
 * the Fragment class that fills the page.
 */
package com.jd.yocial.baselib.widget.view.smarttablayout.item;

import android.content.Context;
import android.support.v4.app.Fragment;

public class FragmentPagerItem {

    private final CharSequence title;
    private final Class<? extends Fragment> clazz;

    private FragmentPagerItem(CharSequence title, Class<? extends Fragment> clazz) {
        this.title = title;
        this.clazz = clazz;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return new FragmentPagerItem(title, clazz);
    }

    CharSequence getTitle() {
        return title;
    }

    Fragment instantiate(Context context) {
        return Fragment.instantiate(context, clazz.getName());
    }
}
