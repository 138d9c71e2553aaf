/*
 * Fixed holder for one junk scan's result. It stores the map from junk data type to found beans,
 * the callback and the scan type passed to the constructor, and returns each one unchanged. The
 * map is kept as the same reference, so later changes made through it are seen by every reader.
 */
package com.ralrobex.spaceplus.base.c;

import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

import java.util.List;
import java.util.Map;

public class DefaultJunkScanResult implements JunkScanResult {

    /**
     * Uses the interface's simple name, so the tag reads JunkScanResult rather than this class's
     * name.
     */
    private static final String TAG = JunkScanResult.class.getSimpleName();

    private Map<JunkRequest.EM_JUNK_DATA_TYPE, List<BaseJunkBean>> junkData = null;
    private JunkScanCallback callback;
    /**
     * The initial 1 is always replaced by the constructor argument.
     */
    private int scanType = 1;

    public DefaultJunkScanResult(Map<JunkRequest.EM_JUNK_DATA_TYPE, List<BaseJunkBean>> junkData,
                                 JunkScanCallback callback,
                                 int scanType) {
        this.junkData = junkData;
        this.callback = callback;
        this.scanType = scanType;
    }

    @Override
    public Map<JunkRequest.EM_JUNK_DATA_TYPE, List<BaseJunkBean>> getJunkData() {
        return junkData;
    }

    @Override
    public JunkScanCallback getCallback() {
        return callback;
    }

    @Override
    public int getScanType() {
        return scanType;
    }
}
