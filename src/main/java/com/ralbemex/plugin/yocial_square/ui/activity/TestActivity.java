/*
 * Shows the square main screen in an activity of its own. It sets a dark-font status bar and uses
 * the activity_test layout, and initView adds a new SquareMainFragment into fragment_container.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.ui.fragment.SquareMainFragment;
import com.ralbemex.plugin.yocial_square.util.ColorUtil;

public class TestActivity extends ProjectActivity {


    private TextView tvToolbarTitle;

    @Override
    protected void initStatusBar() {
        // Reads the window's current navigation bar color and passes it back as hex through
        // ColorUtil.int2Hex, so the navigation bar keeps its color.
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.toolbar_btn_nomal).navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor())).fitsSystemWindows(true).init();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        SquareMainFragment squareMainFragment = new SquareMainFragment();
        // Each initView call adds a further fragment instance. commitAllowingStateLoss lets the
        // commit go through even after the state has been saved, and the transaction may then be
        // lost on restore.
        ft.add(R.id.fragment_container, squareMainFragment).commitAllowingStateLoss();
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }
}
