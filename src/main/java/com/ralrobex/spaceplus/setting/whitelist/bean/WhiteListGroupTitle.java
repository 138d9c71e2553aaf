package com.ralrobex.spaceplus.setting.whitelist.bean;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the white list screen: its title, its kind (0 cache, 1 residual files, 3 APK files,
 * 5 protected processes) and the protected items of that kind.
 */
public class WhiteListGroupTitle {
    public String groupName;
    public int groupFlag;
    private final List<ProcessModel> children = new ArrayList<ProcessModel>();

    /**
     * Items are appended after any already added, in the given order; nothing here ever clears the
     * list.
     */
    public void addAllChildrens(List<? extends ProcessModel> items) {
        children.addAll(items);
    }

    /**
     * The live list, not a copy, so changes made through it change the group.
     */
    public List<ProcessModel> getChildren() {
        return children;
    }
}
