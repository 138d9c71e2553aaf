package com.ralrobex.spaceplus.junk.view;

/**
 * A checkable row whose state its group sums up.
 */
public interface LinkedCheckableChild {

    boolean isPartChecked();

    boolean isNoneChecked();

    /**
     * Changes this row only; its group follows through refreshCheckStatus.
     */
    void toggleCheck();
}
