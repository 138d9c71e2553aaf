/*
 * Holds one group of junk-scan results: display fields, a total size and the group's child items,
 * with a tri-state check flag (all, part or none) derived from those children. refreshCheckStatus
 * reads every child's state to recompute the group flags, while toggleCheck flips the group and
 * pushes the new state down to each child.
 */
package com.ralrobex.spaceplus.junk.engine.bean;

import android.graphics.drawable.Drawable;

import com.ralrobex.spaceplus.junk.view.LinkedCheckableChild;
import com.ralrobex.spaceplus.junk.view.LinkedCheckableGroup;
import com.ralrobex.spaceplus.util.adapter.ListItem;

import java.util.ArrayList;
import java.util.List;

/*
 * 垃圾扫描的分组信息封装.
 */
public class JunkGroupTitle implements LinkedCheckableGroup, ListItem {

    public String title;
    public String sizeText;
    public int iconResId;
    public Drawable drawable;
    public int type;
    public String summary;
    public int sortOrder;
    public int selectedCount = 0;
    public long size;
    public boolean allChecked;
    public boolean partChecked;
    List<JunkChildItem> children = new ArrayList<JunkChildItem>();

    @Override
    public boolean isAllChecked() {
        return allChecked;
    }

    @Override
    public boolean isPartChecked() {
        return partChecked;
    }

    @Override
    public boolean isNoneChecked() {
        return !allChecked && !partChecked;
    }

    @Override
    public void refreshCheckStatus() {

        int childCount = children.size();
        // Starts at the child count and drops by one for each unchecked child, so three children
        // with one unchecked leave 2, which is between 0 and 3 and marks the group partly checked.
        int totalCheckedCount = childCount;
        boolean isAllChecked = true;
        boolean hasPartChecked = false;
        for (int index = 0; index < childCount; index++) {
            JunkChildItem child = children.get(index);
            if (child.isNoneChecked()) {
                totalCheckedCount--;
                isAllChecked = false;
            }
            if (child.isPartChecked()) {
                hasPartChecked = true;
            }
        }

        // A partly checked child makes the group partial even when no child is fully unchecked.
        if (hasPartChecked) {
            partChecked = hasPartChecked;
        } else if (totalCheckedCount > 0 && totalCheckedCount < childCount) {
            partChecked = true;
        } else {
            partChecked = false;
        }
        // An empty group ends up all-checked, since the loop never clears isAllChecked.
        allChecked = isAllChecked;
    }

    @Override
    public void addChild(LinkedCheckableChild checkState) {
        // Throws ClassCastException for any child that is not a JunkChildItem.
        addJunkChild((JunkChildItem) checkState);
    }

    @Override
    public void toggleCheck() {
        allChecked = !allChecked;
        // Whole-group toggling leaves no partial state; the children are set to match below.
        partChecked = false;
        int childCount = children.size();
        for (int index = 0; index < childCount; index++) {
            JunkChildItem child = children.get(index);
            child.isChildChecked = allChecked;
            child.toggleCheck();
        }
    }

    @Override
    public List<JunkChildItem> getChildren() {
        return children;
    }

    public void addJunkChild(JunkChildItem child) {
        children.add(child);
    }

    @Override
    public boolean hasChild() {
        return !children.isEmpty();
    }

    @Override
    public String toString() {
        return "JunkGroupTitle";
    }
    
    // 相同图标的数量统计
    public int countSameIcon(JunkChildItem item) {
    	int count = 0;
    	// A null item or icon gives 0; matching uses equals, so an item that is itself in the list
    	// counts itself.
    	if(item == null || item.icon == null) {
    		return count;
    	}
    	for(JunkChildItem child:children) {
    		if(child.icon == null) {
    			continue;
    		}
    		if(child.icon.equals(item.icon)) {
    			count ++;
    		}
    	}
    	return count;
    }

    public enum enumGroup {
        TRUE,
        FALSE,
        HAVECHECK
    }
}
