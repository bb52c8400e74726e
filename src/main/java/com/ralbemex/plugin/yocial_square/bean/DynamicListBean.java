package com.ralbemex.plugin.yocial_square.bean;

/**
 * Payload type of the legacy moment delete answer. No member of it is read; the list itself is
 * DynamicListBeanNew.
 */
public class DynamicListBean {
}
