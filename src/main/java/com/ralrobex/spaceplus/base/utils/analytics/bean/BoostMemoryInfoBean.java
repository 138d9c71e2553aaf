package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.google.gson.annotations.Expose;

/**
 * 
 * 内存加速
 * 
 */
public class BoostMemoryInfoBean {
    /**
     * 总内存
     */
    @Expose
    public String total;

    /**
     * 已使用内存
     */
    @Expose
    public String used;

    /**
     * 可用内存
     */
    @Expose
    public String available;
}
