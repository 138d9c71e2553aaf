package com.ralrobex.spaceplus.junk.view;

import java.util.List;

/**
 * A checkable group whose state follows its children: all, part or none checked.
 */
public interface LinkedCheckableGroup {

    boolean isAllChecked();

    boolean isPartChecked();

    boolean isNoneChecked();

    /**
     * Recomputes the group's state from its children after one of them changes.
     */
    void refreshCheckStatus();

    void addChild(LinkedCheckableChild child);

    void toggleCheck();

    List<? extends LinkedCheckableChild> getChildren();

    boolean hasChild();
}
