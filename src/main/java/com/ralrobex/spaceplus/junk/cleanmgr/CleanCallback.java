package com.ralrobex.spaceplus.junk.cleanmgr;

import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;

import java.util.List;

/**
 * UI callbacks
 */
public interface CleanCallback {

    //on scan progress
    public void onPercent(final int percent);

    //on the item finished
    public void onStageFinished(final int key, final long size);

    //on checked size update
    public void onSizeUpdate(final long size, final String time);

    //on messages to show
    public void onMessage(final String message);

    /**
     * @param prevChecked the pre-checked junk size
     * @param checked     the total junk size to show
     * @param cleanSize   the scanned size
     */
    public void onScanFinished(final boolean cleanStatus, final List<JunkInfo> junkList, final long prevChecked, final long checked, final long cleanSize, final long onReleasedSize);

    //on size cleaning,to show during cleaning
    public void onCleaningSize(final long size);

    /**
     * Called from startScan 500 ms after a scan begins, and again by notifyInProgress when a scan
     * is already running.
     */
    public void onScanStart();

    //called when the last clean is still within the cache time
    public void onInCacheTime();

    //called when there is nothing to clean
    public void onNothingToClean();

    //called when cleaning has been started
    public void onFinished();
}
