/*
 * Callback for reporting each found JunkInfo and the scan's final success flag.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;

public abstract interface JunkScanCallback {
    public void onJunkFound(JunkInfo junk);

    public void onFinished(boolean success);
}
