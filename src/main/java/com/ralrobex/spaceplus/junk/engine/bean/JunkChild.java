package com.ralrobex.spaceplus.junk.engine.bean;

import com.ralrobex.spaceplus.junk.view.LinkedCheckableChild;

/**
 * A cache entry of one app in the app cache group: one folder or file under the app's cache.
 */
public class JunkChild implements LinkedCheckableChild {

    public int id;
    public int groupId;
    public int type;
    public int sortOrder;
    public String name;
    public String title;
    public String packageName;
    public String path;
    public long size;
    public boolean isChildChecked;
    public boolean hidden;
    /** The rule that named the entry (0 for an app's own cache folder) and how it was found. */
    public int sourceId;
    public int sourceType;
    /** The entry alone, wrapped so that it can be checked and cleaned by itself. */
    public JunkInfo junkInfo;
    public JunkItem junkItem;
    /** The cleaning advice of the entry's rule, shown in the entry's dialog; empty when it has none. */
    public String suggestion;

    public JunkChild(JunkInfo junkInfo) {
        this.junkInfo = junkInfo;
        // Only the first item of junkInfo is read; an empty item list makes get(0) throw.
        this.junkItem = junkInfo.getJunkItems().get(0);
        this.packageName = junkItem.getPackageName();
        this.name = junkItem.getName();
        this.title = junkItem.getDescription();
        this.path = junkItem.getPath();
        this.size = junkItem.getSize();
        this.isChildChecked = junkInfo.isChecked();
        this.sourceId = junkItem.getRouteId();
        // 2 when a rule named the entry (non-zero route), 1 for the app's own cache folder.
        this.sourceType = junkItem.getRouteId() != 0 ? 2 : 1;
        AppJunkInfo rule = junkInfo.getAppJunkInfo();
        this.suggestion = rule != null && rule.getDetail() != null ? rule.getDetail() : "";
    }

    /**
     * Keeps the flag and the data in step; junkInfo.setChecked also checks or unchecks its items.
     */
    public void setChecked(boolean checked) {
        isChildChecked = checked;
        junkInfo.setChecked(checked);
    }

    public void toggleChildChecked() {
        setChecked(!isChildChecked);
    }

    @Override
    public boolean isPartChecked() {
        // A single entry is either checked or not, never partly.
        return false;
    }

    @Override
    public boolean isNoneChecked() {
        return !isChildChecked;
    }

    @Override
    public void toggleCheck() {
        // Pushes the current flag to the data without flipping it; callers flip isChildChecked
        // first.
        junkInfo.setChecked(isChildChecked);
    }
}
