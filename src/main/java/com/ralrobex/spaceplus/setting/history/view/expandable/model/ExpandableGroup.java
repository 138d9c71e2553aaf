package com.ralrobex.spaceplus.setting.history.view.expandable.model;

/**
 * A group row of the flat list: the item it shows and whether its children are listed under it.
 */
public class ExpandableGroup {

    private final ExpandableItem data;
    /**
     * Seeded from isInitiallyExpanded; after that only setExpanded changes it, and the item is not
     * asked again.
     */
    private boolean expanded;

    public ExpandableGroup(ExpandableItem data) {
        this.data = data;
        this.expanded = data.isInitiallyExpanded();
    }

    public ExpandableItem getData() {
        return data;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
