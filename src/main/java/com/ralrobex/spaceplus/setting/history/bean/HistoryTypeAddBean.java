/*
 * Holds one type group of clean history: a type code, a list of cleaned items and their summed
 * size. add merges another group's items by package name, keeps the first ten in reverse natural
 * order and recomputes the size; refreshData sums the size again from the items.
 */
package com.ralrobex.spaceplus.setting.history.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HistoryTypeAddBean {

    // 清理数据大小
    public double cleanSize;
    // 清理类型
    public int cleanType;
    //清理详细数据列表
    public List<HistoryAddInfoBean> dataList;

    public HistoryTypeAddBean() {
    }

    /**
     * Copies the item list into a new ArrayList so later merges leave the source's list alone; the
     * items themselves stay shared.
     */
    public HistoryTypeAddBean(HistoryTypeAddBean item) {
        if (item != null) {
            if (item.dataList != null) {
                this.dataList = new ArrayList<HistoryAddInfoBean>(item.dataList);
            } else {
                this.dataList = new ArrayList<HistoryAddInfoBean>();
            }
            this.cleanType = item.cleanType;
            this.cleanSize = item.cleanSize;
        }
    }

    @Override
    public String toString() {
        return "HistoryTypeAddBean{" +
                "cleanSize='" + cleanSize +
                "', cleanType=" + cleanType +
                ", dataList=" + dataList +
                '}';
    }

    public HistoryTypeAddBean add(HistoryTypeAddBean another) {
        // another's item list must be non-null, and this group's too; merging changes another by
        // removing matched items from it.
        if (another == null || another.dataList.size() == 0) {
            return this;
        }
        HistoryAddInfoBean iThis;
        HistoryAddInfoBean iOther;
        for (Iterator<HistoryAddInfoBean> iterator = dataList.iterator(); iterator.hasNext(); ) {
            iThis = iterator.next();
            int foundIndex = -1;
            for (int j = 0, size = another.dataList.size(); j < size; j++) {
                iOther = another.dataList.get(j);
                if (iThis.packageName.equals(iOther.packageName)) {
                    iThis = iThis.add(iOther);
                    foundIndex = j;
                }
            }
            // Removal waits until the inner loop ends so the indices it scans stay valid.
            if (foundIndex != -1) {
                another.dataList.remove(foundIndex);
            }
        }
        dataList.addAll(another.dataList);
        //排序 & 截取
        Collections.sort(dataList);
        Collections.reverse(dataList);
        List<HistoryAddInfoBean> mList = new ArrayList<HistoryAddInfoBean>(10);
        for (int i = 0, size = dataList.size(); i < 10 && i < size; i++) {
            mList.add(dataList.get(i));
        }
        this.dataList = mList;
        refreshData();
        return this;
    }

    public double refreshData() {
        double totalSize = 0L;
        for (int i = 0, size = dataList.size(); i < size; i++) {
            totalSize += dataList.get(i).cleanSize;
        }
        cleanSize = totalSize;
        return cleanSize;
    }
}
