package com.ralbemex.plugin.yocial_square.bean;

import java.util.List;

/**
 * One page of activities from the legacy activity list.
 */
public class EventListBean {

    private List<DynamicListBeanNew.ListBean> list;

    public List<DynamicListBeanNew.ListBean> getList() {
        return list;
    }
}
