/*
 * Carries the resource ids, count and single-item flag for one result card. Static factories pick
 * the resources from a count or from an infected flag.
 */
package com.ralrobex.spaceplus.antivirus.bean;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.adapter.ListItem;

/**
 * 扫描结果状态项
 */
public class AntivirusItemBean implements ListItem {

    private int imageRes;
    private int titleRes;
    private int descRes;
    private int colorRes;
    /**
     * Stays 0 when the five-argument constructor is used, as ofCount does for a zero count.
     */
    private int count = 0;

    /**
     * Passed to AntivirusResultAnimView.setIsHasOneItem by AntivirusResultAdapter.
     */
    private boolean hasOneItem = true;

    public AntivirusItemBean(int titleRes, int descRes, int imageRes, int colorRes, int count, boolean hasOnlyItem) {
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.descRes = descRes;
        this.colorRes = colorRes;
        this.count = count;
        this.hasOneItem = hasOnlyItem;
    }

    public AntivirusItemBean(int titleRes, int descRes, int imageRes, int colorRes, boolean hasOnlyItem) {
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.descRes = descRes;
        this.colorRes = colorRes;
        this.hasOneItem = hasOnlyItem;
    }

    public static AntivirusItemBean ofCount(int count, boolean hasOnlyItem) {
        // Count 0 picks its own description and leaves count at its default 0. Any other count,
        // negative included, uses the second description and stores that count.
        if (count == 0) {
            return new AntivirusItemBean(R.string.ci,
                    R.string.ch, R.drawable.ho, R.color.q, hasOnlyItem);
        } else {
            return new AntivirusItemBean(R.string.ci,
                    R.string.cg, R.drawable.ho, R.color.q, count, hasOnlyItem);
        }
    }

    public static AntivirusItemBean ofStatus(boolean isInfected, int count) {

        // The item counts as single when count is 0 or 1, so count 2 gives false. Both branches
        // share image and color and differ only in title and description.
        if (isInfected) {
            return new AntivirusItemBean(R.string.cf, R.string.ce, R.drawable.hm, R.color.o, count
                    , count > 1 ? false : true);
        } else {
            return new AntivirusItemBean(R.string.cd, R.string.cc, R.drawable.hm, R.color.o, count
                    , count > 1 ? false : true);
        }
    }


    public int getImageRes() {
        return imageRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDescRes() {
        return descRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isHasOneItem() {
        return hasOneItem;
    }
}
