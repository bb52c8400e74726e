package com.ralbemex.plugin.yocial_square.bean;

/**
 * Answer of the legacy image upload. No member of it is read.
 */
public class JFSImageUploadBean {
}
