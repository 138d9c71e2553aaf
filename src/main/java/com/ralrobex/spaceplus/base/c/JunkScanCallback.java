/*
 * Listener that a junk scan reports to: a progress value, each path scanned, each junk item found,
 * and an updated size for a junk data type.
 */
package com.ralrobex.spaceplus.base.c;

import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

public interface JunkScanCallback {
    public void onProgressChanged(int progress);
    public void onPathScanned(String strPath);
    public void onJunkFound(BaseJunkBean junkBean);
    public void onSizeUpdated(JunkRequest.EM_JUNK_DATA_TYPE type, long lSize);
}
