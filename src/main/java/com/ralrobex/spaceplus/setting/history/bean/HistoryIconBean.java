/*
 * Pairs a package name with raw image bytes; the constructor keeps the given array itself, without
 * copying it.
 */
package com.ralrobex.spaceplus.setting.history.bean;

// 历史图标数据
public class HistoryIconBean {

    // 包名
    public String packageName;
    // 图片
    public byte[] dataByte;

    //构造函数
    public HistoryIconBean(byte[] aByte, String name) {
        this.dataByte = aByte;
        this.packageName = name;
    }

    public HistoryIconBean() {
    }
}
