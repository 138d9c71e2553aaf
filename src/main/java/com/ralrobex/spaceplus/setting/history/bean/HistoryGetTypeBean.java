/*
 * Holds one type group of clean history as a cleaned size, a type code and a list of
 * CleanHistoryInfoBean items; its text form is labelled HistoryTypeAddBean.
 */
package com.ralrobex.spaceplus.setting.history.bean;

import java.util.List;

public class HistoryGetTypeBean {

    // 清理数据大小
    public double cleanSize;
    // 清理类型 | 指定为 软件
    public int cleanType;
    //清理详细数据列表
    public List<CleanHistoryInfoBean> dataList;


    @Override
    public String toString() {
        return "HistoryTypeAddBean{" +
                "cleanSize='" + cleanSize +
                "', cleanType=" + cleanType +
                ", dataList=" + dataList +
                '}';
    }
}
