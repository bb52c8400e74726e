package com.ralbemex.plugin.yocial_square.bean;

/**
 * Body of the legacy list requests, sent as JSON text; currentPage is 1-based.
 */
public class BodyBean {

    private int currentPage;

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
