/*
 * Callback for a scan: each found JunkItem, and a finish call saying whether it was aborted.
 */
package com.ralrobex.spaceplus.base.utils.system;

import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;

public interface ScanProgressListener {
    void onItemFound(JunkItem item);

    void onScanFinished(boolean isAbort);
}
