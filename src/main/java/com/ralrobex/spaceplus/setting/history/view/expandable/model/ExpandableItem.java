package com.ralrobex.spaceplus.setting.history.view.expandable.model;

import java.util.List;

/**
 * A group row of the history list and the rows under it.
 */
public interface ExpandableItem {

    /**
     * The adapter puts these rows into its list as they are; none of them may be an
     * ExpandableGroup.
     */
    List<?> getChildItemList();

    boolean isInitiallyExpanded();
}
