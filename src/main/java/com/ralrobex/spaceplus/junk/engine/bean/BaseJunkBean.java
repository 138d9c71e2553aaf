package com.ralrobex.spaceplus.junk.engine.bean;

import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

/**
 * Common part of every entry the junk engine finds: its data type, size and check state.
 */
public abstract class BaseJunkBean {

    public enum FileType {
        Unknown, File, Dir
    }

    /**
     * Decides the list of JunkCleanContext the bean is filed in; removeItem looks the bean up by
     * this type, so changing it after filing makes the bean unreachable there.
     */
    protected JunkRequest.EM_JUNK_DATA_TYPE junkType;
    protected long size;
    /**
     * Whether the clean takes the bean; JunkInfo.getCheckedBeans reads this flag on each cache
     * entry.
     */
    protected boolean checked;
    protected boolean selected;

    public BaseJunkBean(JunkRequest.EM_JUNK_DATA_TYPE junkType) {
        this.junkType = junkType;
    }

    public JunkRequest.EM_JUNK_DATA_TYPE getJunkType() {
        return junkType;
    }

    public void setJunkType(JunkRequest.EM_JUNK_DATA_TYPE junkType) {
        this.junkType = junkType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public abstract String getName();

    /**
     * Every path this entry stands for; the clean deletes them all.
     */
    public abstract java.util.List<String> getPaths();
}
