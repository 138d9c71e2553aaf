package com.ralrobex.spaceplus.junk.engine.bean;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One row of the junk result list as the screens and the clean see it: an app with its cache
 * entries, a leftover or advertising folder, an APK or a process.
 */
public class JunkInfo {

    /** No junk: the clean skips such rows. */
    public static final int TYPE_NONE = 0;
    /**
     * The group codes of the row; 13 is kept apart for processes.
     */
    public static final int TYPE_CACHE = 1;
    public static final int TYPE_RESIDUAL = 2;
    public static final int TYPE_APK = 3;
    public static final int TYPE_SYS_CACHE = 4;
    public static final int TYPE_BIG_FILE = 8;
    /** A running process: it is killed by the boost engine, not deleted. */
    public static final int TYPE_PROCESS = 13;

    private int id;
    private int type;
    private int junkType;
    private int sortOrder;
    private int status;
    private boolean checked;
    private boolean selected;
    public String appName;
    public String packageName;
    public long size;
    private ArrayList<JunkItem> junkItems;
    private AppJunkInfo appJunkInfo;
    private APKModel apkModel;
    private ProcessModel processModel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getJunkType() {
        return junkType;
    }

    public void setJunkType(int junkType) {
        this.junkType = junkType;
    }

    /**
     * The group of the result list the row belongs to.
     */
    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Cascades to every item, the leftover rule and the APK; the process model is not touched.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (junkItems != null) {
            for (JunkItem item : junkItems) {
                if (item != null) {
                    item.setChecked(checked);
                }
            }
        }
        if (appJunkInfo != null) {
            appJunkInfo.setChecked(checked);
        }
        if (apkModel != null) {
            apkModel.setChecked(checked);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only this flag changes; nothing cascades, unlike setChecked.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public ArrayList<JunkItem> getJunkItems() {
        return junkItems;
    }

    public void setJunkItems(ArrayList<JunkItem> junkItems) {
        this.junkItems = junkItems;
    }

    public AppJunkInfo getAppJunkInfo() {
        return appJunkInfo;
    }

    public void setAppJunkInfo(AppJunkInfo appJunkInfo) {
        this.appJunkInfo = appJunkInfo;
    }

    public APKModel getApkModel() {
        return apkModel;
    }

    public void setApkModel(APKModel apkModel) {
        this.apkModel = apkModel;
    }

    public ProcessModel getProcessModel() {
        return processModel;
    }

    public void setProcessModel(ProcessModel processModel) {
        this.processModel = processModel;
    }

    public int getChildCount() {
        // 0 when no item list has been set.
        return junkItems == null ? 0 : junkItems.size();
    }

    /**
     * Every bean of the row that the clean should delete: checked cache entries, and the leftover
     * or APK when the row itself is checked.
     */
    public List<BaseJunkBean> getCheckedBeans() {
        List<BaseJunkBean> ret = new ArrayList<BaseJunkBean>();
        if (junkItems != null) {
            for (JunkItem item : junkItems) {
                // Items go by their own flag, so a row that is not checked can still yield checked
                // cache entries.
                if (item != null && item.isChecked()) {
                    ret.add(item);
                }
            }
        }
        // The leftover rule and the APK have no flag of their own here and go only with the row's
        // flag.
        if (checked) {
            if (appJunkInfo != null) {
                ret.add(appJunkInfo);
            }
            if (apkModel != null) {
                ret.add(apkModel);
            }
        }
        return ret;
    }

    /**
     * Drops the unchecked cache entries; returns true when nothing of the row is left to clean.
     */
    public boolean trimUnchecked() {
        if (junkItems != null) {
            // Removes from the very list handed to setJunkItems, so whoever holds that list sees
            // it shrink; null items go too.
            Iterator<JunkItem> iter = junkItems.iterator();
            while (iter.hasNext()) {
                JunkItem item = iter.next();
                if (item == null || !item.isChecked()) {
                    iter.remove();
                }
            }
        }
        // True as well for a row with nothing at all to clean, such as a process row or a checked
        // row with no items, rule or APK.
        return getCheckedBeans().isEmpty();
    }

    @Override
    public String toString() {
        return "JunkInfo{type=" + junkType + ", group=" + sortOrder + ", " + appName + ", " + size + ", checked=" + checked + "}";
    }
}
