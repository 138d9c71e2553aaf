package com.ralrobex.spaceplus.setting.history.bean;

/**
 * One app in a day's clean history: what was freed of it (cleanSize in MB, mCleanByteSize in
 * bytes) and the file of its icon. Orders by size.
 */
public class HistoryAddInfoBean implements Comparable<HistoryAddInfoBean> {
    public String icon;
    public String cleanName;
    /**
     * Both sizes must be kept in step; add sums them together.
     */
    public double cleanSize;
    public long mCleanByteSize;
    public String packageName;

    /**
     * The same app cleaned again: the sizes add up.
     */
    public HistoryAddInfoBean add(HistoryAddInfoBean other) {
        if (other != null) {
            cleanSize += other.cleanSize;
            mCleanByteSize += other.mCleanByteSize;
        }
        return this;
    }

    @Override
    public int compareTo(HistoryAddInfoBean other) {
        // Ascending by the MB size; reverse the order for largest first. A null other throws.
        return Double.compare(cleanSize, other.cleanSize);
    }

    @Override
    public String toString() {
        return "HistoryAddInfoBean{" + packageName + ", " + cleanSize + "}";
    }
}
