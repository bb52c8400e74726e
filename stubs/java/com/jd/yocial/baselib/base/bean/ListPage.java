/*
 * Stand-in for the host app's base library: one page of a paged list as the server sends it
 * (the envelope's data). The plugin reads only the items.
 */
package com.jd.yocial.baselib.base.bean;

import java.util.List;

public class ListPage<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
