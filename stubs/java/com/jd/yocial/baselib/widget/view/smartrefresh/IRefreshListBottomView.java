/*
 * Stand-in for the host base library's list footer type (widget.view.smartrefresh): a load-more
 * footer whose text and content view the list can reach (to show an error and take a retry tap).
 */
package com.jd.yocial.baselib.widget.view.smartrefresh;

import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public interface IRefreshListBottomView extends RefreshFooter {

    TextView getRefreshTextView();

    View getContentView();
}
