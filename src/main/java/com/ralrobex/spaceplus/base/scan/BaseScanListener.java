package com.ralrobex.spaceplus.base.scan;

import com.ralrobex.spaceplus.junk.engine.junk.JunkBeanSource;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

/**
 * Listener of one junk scan request. The item and size callbacks do nothing here, so a subclass
 * overrides only the ones it needs; needNotify asks it to push the results on at the end.
 */
public abstract class BaseScanListener {

    /**
     * Starts false. A subclass sets it when the results must be pushed on at scan end.
     */
    public boolean needNotify = false;

    public void onScanningItem(String item) {
    }

    public void onFoundItemSize(long size, boolean checked, int scanType) {
    }

    /**
     * The only callback a subclass must write.
     */
    public abstract void onScanEnd(JunkRequest request, JunkBeanSource source);
}
