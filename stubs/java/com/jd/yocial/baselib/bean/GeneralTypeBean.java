/*
 * Stand-in for the host app's base library: a general type bean. The plugin only declares a field
 * of this type and never reads it.
 */
package com.jd.yocial.baselib.bean;

public class GeneralTypeBean {
}
