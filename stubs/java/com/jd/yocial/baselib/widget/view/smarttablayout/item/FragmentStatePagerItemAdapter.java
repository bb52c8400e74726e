/*
 * Stand-in for the host base library's pager adapter (widget.view.smarttablayout.item): a
 * FragmentStatePagerAdapter that makes each page's Fragment from its class and titles the page.
 */
package com.jd.yocial.baselib.widget.view.smarttablayout.item;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class FragmentStatePagerItemAdapter extends FragmentStatePagerAdapter {

    private final FragmentPagerItems pages;

    public FragmentStatePagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).instantiate(pages.getContext());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
