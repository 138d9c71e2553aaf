package com.ralrobex.spaceplus.junk.engine.bean;

import android.graphics.drawable.Drawable;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.junk.view.LinkedCheckableChild;
import com.ralrobex.spaceplus.junk.view.LinkedCheckableGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a group of the junk result list. In the app cache group the row is an app whose
 * cache entries are its children; in the other groups it stands alone.
 */
public class JunkChildItem implements LinkedCheckableChild, LinkedCheckableGroup {

    public int type;
    public int groupType;
    public int sortOrder;
    public int index;
    public String title;
    public String packageName;
    public String description;
    public String sizeText;
    public long size;
    public int iconRes;
    public String iconPath;
    public Drawable icon;
    public boolean isChildChecked;
    public boolean partChecked;
    public boolean expanded;
    public JunkInfo junkInfo;
    public JunkItem junkItem;
    public ProcessModel processModel;
    public List<JunkChild> children = new ArrayList<JunkChild>();

    public String getName() {
        return title;
    }

    @Override
    public List<JunkChild> getChildren() {
        return children;
    }

    @Override
    public boolean hasChild() {
        return !children.isEmpty();
    }

    @Override
    public void addChild(LinkedCheckableChild child) {
        // Only JunkChild rows may be added; any other child throws ClassCastException.
        children.add((JunkChild) child);
    }

    /**
     * Sets the row and its entries; returns true when the row's state changed.
     */
    public boolean setChecked(boolean checked) {
        // A part-checked row counts as changed even when the flag stays the same: a part-checked
        // row with the flag set, set to true, returns true.
        boolean changed = isChildChecked != checked || partChecked;
        isChildChecked = checked;
        partChecked = false;
        // Entries first, then the row's data; junkInfo.setChecked then sets every item of the row
        // as well.
        setChildrenChecked(checked);
        if (junkInfo != null) {
            junkInfo.setChecked(checked);
        }
        return changed;
    }

    public void setChildrenChecked(boolean checked) {
        for (JunkChild child : children) {
            child.setChecked(checked);
        }
    }

    public void toggleChildChecked() {
        // Flips only the row's flag; toggleCheck then carries it to the entries and the data.
        isChildChecked = !isChildChecked;
    }

    /**
     * Size of the checked entries (checked true) or of the unchecked ones (false).
     */
    public long getSelectedSize(boolean checked) {
        long ret = 0;
        if (children.isEmpty()) {
            // A row without entries counts its own size against its own flag.
            return isChildChecked == checked ? size : 0;
        }
        // With entries of 100, 20 and 5 bytes and the first and last checked, true gives 105 and
        // false gives 20.
        for (JunkChild child : children) {
            if (child.isChildChecked == checked) {
                ret += child.size;
            }
        }
        return ret;
    }

    @Override
    public boolean isAllChecked() {
        // A row without entries is all checked exactly when its own flag is set.
        if (children.isEmpty()) {
            return isChildChecked;
        }
        for (JunkChild child : children) {
            if (!child.isChildChecked) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isPartChecked() {
        return partChecked;
    }

    @Override
    public boolean isNoneChecked() {
        return !isChildChecked && !partChecked;
    }

    /**
     * Derives the row's state from its entries.
     */
    @Override
    public void refreshCheckStatus() {
        // A row without entries keeps its own flag; only the partial state is cleared.
        if (children.isEmpty()) {
            partChecked = false;
            return;
        }
        int checked = 0;
        for (JunkChild child : children) {
            if (child.isChildChecked) {
                checked++;
            }
        }
        // With 2 of 3 entries checked the row is checked and partial; with 3 it is checked and not
        // partial; with 0 it is neither.
        isChildChecked = checked > 0;
        partChecked = checked > 0 && checked < children.size();
        if (junkInfo != null) {
            // Sets selected, not checked, so the entries' own checked states in the data stay as
            // the children left them.
            junkInfo.setSelected(isChildChecked);
        }
    }

    /**
     * Applies the row's flag to its entries and its data.
     */
    @Override
    public void toggleCheck() {
        partChecked = false;
        setChildrenChecked(isChildChecked);
        if (junkInfo != null) {
            junkInfo.setChecked(isChildChecked);
        }
    }
}
