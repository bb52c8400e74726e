/*
 * Hosts a two-tab pager of event lists, hot first and latest second, under a white toolbar whose
 * title area is the tab strip. The base activity gets the layout id, title view and toolbar choice
 * through these overrides; getTitleLayoutView inflates the tab strip and stores it, and initView
 * later links it to the pager. It also sets a dark-font status bar and logs a page view on each
 * resume.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.bean.GeneralTypeBean;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.widget.view.smarttablayout.SmartTabLayout;
import com.jd.yocial.baselib.widget.view.smarttablayout.item.FragmentPagerItem;
import com.jd.yocial.baselib.widget.view.smarttablayout.item.FragmentPagerItems;
import com.jd.yocial.baselib.widget.view.smarttablayout.item.FragmentStatePagerItemAdapter;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.ui.fragment.HotEventsListFragment;
import com.ralbemex.plugin.yocial_square.ui.fragment.LatestEventsListFragment;
import com.ralbemex.plugin.yocial_square.util.ColorUtil;

public class EventTabListActivity extends ProjectActivity {
    private View itemSwitch;
    private GeneralTypeBean generalTypeBean;
    ViewPager viewPager;
    SmartTabLayout tabLayout;

    @Override
    protected void initData() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_event_tab_list;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundColor(Color.parseColor("#ffffff"));
        // initView depends on tabLayout already being set by getTitleLayoutView; if initView ran
        // first, setViewPager below would hit a null field.
        viewPager = findViewById(R.id.event_tab_viewpager);
        viewPager.setBackgroundColor(ContextCompat.getColor(this, com.jd.android.sdk.partnerlib.R.color.white));

        //添加页面
        FragmentPagerItems pages = new FragmentPagerItems(this);
        // The order of adds fixes tab positions: index 0 is the hot list, index 1 the latest list.
        pages.add(FragmentPagerItem.of("热门", HotEventsListFragment.class));
        pages.add(FragmentPagerItem.of("最新", LatestEventsListFragment.class));


        //设置适配器
        FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(
                getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected View getTitleLayoutView() {
        // Inflated without a parent, so the returned root is the SmartTabLayout itself.
        tabLayout = (SmartTabLayout) getLayoutInflater().inflate(R.layout.activity_event_tab_list_title, null);
        return tabLayout;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }


    @Override
    protected void initStatusBar() {
        // Keeps the window's current navigation bar colour, passed through ColorUtil.int2Hex for
        // ImmersionBar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.toolbar_btn_nomal)
                .navigationBarColor(ColorUtil.int2Hex(this.getWindow().getNavigationBarColor()))
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen logs another page view.
        JDMaUtils.sendPagePv(this, "activity_listing", "活动列表", null);
    }
}
