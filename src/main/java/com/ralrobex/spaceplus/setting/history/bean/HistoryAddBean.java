/*
 * Represents one saved clean-history record: per-type groups of cleaned items, a device id, a
 * clean time in milliseconds and the total cleaned size. Records are ordered by clean time and
 * merged group by group through add. incrementData folds in records whose DateUtil.dayOfMonth
 * string matches this one's and removes them from the caller's list. As an expandable list item,
 * it exposes up to ten items of its type-2 group as children.
 */
package com.ralrobex.spaceplus.setting.history.bean;

import com.ralrobex.spaceplus.setting.history.view.expandable.model.ExpandableItem;
import com.ralrobex.spaceplus.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HistoryAddBean implements ExpandableItem, Cloneable, Comparable<HistoryAddBean> {

    //	 历史记录对象集合（分功能存放）
    public List<HistoryTypeAddBean> cleanHistoryObjList;
    // 设备id
    public String deviceId;
    // 清理时间（毫秒）
    public Long cleanTime;
    // 所有功能清理数据的大小
    public double allCleanSize;

    @Override
    public String toString() {
        return "HistoryAddBean{" +
                "cleanHistoryObjList=" + cleanHistoryObjList +
                ", deviceId='" + deviceId +
                ", cleanTime=" + cleanTime +
                ", allCleanSize=" + allCleanSize +
                '}';
    }

    /**
     * Copies the group list into a new ArrayList, so adding groups later leaves the source's list
     * alone, though the group objects themselves are shared; a null source leaves every field at
     * its default.
     */
    public HistoryAddBean(HistoryAddBean item) {
        if (item != null) {
            if (item.cleanHistoryObjList != null) {
                cleanHistoryObjList = new ArrayList<HistoryTypeAddBean>(item.cleanHistoryObjList);
            } else {
                cleanHistoryObjList = new ArrayList<HistoryTypeAddBean>();
            }
            this.cleanTime = item.cleanTime;
            this.deviceId = item.deviceId;
            this.allCleanSize = item.allCleanSize;
        }
    }

    public HistoryAddBean() {
    }

    @Override
    public int compareTo(HistoryAddBean another) {
        // Starts at -1, so a record whose other side has a null cleanTime sorts first; otherwise
        // the result is 1, 0 or -1 by time, e.g. 5000 against 3000 gives 1. This record's own
        // cleanTime must be non-null whenever another's is, or unboxing throws.
        int deltaValue = -1;
        if (another.cleanTime != null) {
            if (cleanTime > another.cleanTime) {
                deltaValue = 1;
            } else if (cleanTime.equals(another.cleanTime)) {
                deltaValue = 0;
            }
        }
        return deltaValue;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public HistoryAddBean add(HistoryAddBean another) {
        // Does nothing when another has no groups; this bean's own group list must be non-null,
        // since it is iterated and appended to.
        if (another != null && another.cleanHistoryObjList != null && another.cleanHistoryObjList.size() != 0) {
            HistoryTypeAddBean iThis;
            HistoryTypeAddBean iOther;
            // Merges groups of matching cleanType into this bean's groups, then recomputes totals;
            // types only present in another are appended to this bean's groups.
            for (int i = 0, thisSize = cleanHistoryObjList.size(); i < thisSize; i++) {
                iThis = cleanHistoryObjList.get(i);
                for (int j = 0, otherSize = another.cleanHistoryObjList.size(); j < otherSize; j++) {
                    iOther = another.cleanHistoryObjList.get(j);
                    // Groups match by cleanType; HistoryTypeAddBean.add changes and returns the
                    // same group, so iThis still refers to this list's element, and matched items
                    // are taken out of another's group.
                    if (iThis.cleanType == iOther.cleanType) {
                        iThis = iThis.add(iOther);
                    }
                }
                // Each group's size is recomputed from its items, even when no group in another
                // matched it.
                iThis.refreshData();
            }
            // This second pass is needed because the first only walks groups this bean already
            // had; if another holds two groups of one type absent here, only the first is
            // appended, since the search then finds it.
            for (int j = 0, otherSize = another.cleanHistoryObjList.size(); j < otherSize; j++) {
                iOther = another.cleanHistoryObjList.get(j);
                boolean found = false;
                for (int i = 0, thisSize = cleanHistoryObjList.size(); i < thisSize && !found; i++) {
                    found = cleanHistoryObjList.get(i).cleanType == iOther.cleanType;
                }
                if (!found) {
                    // The group object is shared with another, not copied.
                    cleanHistoryObjList.add(iOther);
                }
            }
            // The total is the sum of the group sizes, e.g. groups of 3.5 and 1.5 give 5.0.
            refreshData();
        }
        return this;
    }

    /**
     * Requires a non-null group list and takes each group's cleanSize as already current.
     */
    public double refreshData() {
        double totalSize = 0L;
        for (int i = 0, size = cleanHistoryObjList.size(); i < size; i++) {
            totalSize += cleanHistoryObjList.get(i).cleanSize;
        }
        allCleanSize = totalSize;
        return allCleanSize;
    }

    public HistoryAddBean incrementData(List<HistoryAddBean> unCompute) {
        if (unCompute != null && unCompute.size() != 0) {
            // Each matching record is merged in and removed through the iterator, so the caller's
            // list keeps only records with other day strings and must allow removal.
            String newDay = DateUtil.dayOfMonth(this.cleanTime);
            HistoryAddBean iHistory;
            for (Iterator<HistoryAddBean> iterator = unCompute.iterator(); iterator.hasNext(); ) {
                iHistory = iterator.next();
                String oldDay = DateUtil.dayOfMonth(iHistory.cleanTime);
                if (newDay.equals(oldDay)) {
                    add(iHistory);
                    iterator.remove();
                }
            }
        }
        return this;
    }

    @Override
    public List<HistoryAddInfoBean> getChildItemList() {
        if (cleanHistoryObjList != null) {
            for (int i = 0, size = cleanHistoryObjList.size(); i < size; i++) {
                HistoryTypeAddBean item = cleanHistoryObjList.get(i);
                if (2 == item.cleanType) {
                    List<HistoryAddInfoBean> mHeadList = new ArrayList<HistoryAddInfoBean>(10);
                    Collections.sort(item.dataList);
                    Collections.reverse(item.dataList);
                    for (int j = 0, size_ = item.dataList.size(); j < size_ && j < 10; j++) {
                        mHeadList.add(item.dataList.get(j));
                    }
                    return mHeadList;
                }
            }
            return new ArrayList<HistoryAddInfoBean>();
        } else {
            return new ArrayList<HistoryAddInfoBean>();
        }
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Every record starts collapsed.
        return false;
    }
}
