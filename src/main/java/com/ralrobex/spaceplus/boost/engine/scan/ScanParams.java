/*
 * Scan request: flags selects tasks by bit, and extras holds per-task options keyed by task type.
 */
package com.ralrobex.spaceplus.boost.engine.scan;

import android.support.v4.util.ArrayMap;

import com.ralrobex.spaceplus.boost.helper.BoostHelper;

import java.util.Map;

public class ScanParams {
    public int flags = 0;
    public boolean filterSystem = false;

    public Map<Integer, Object> extras = new ArrayMap<Integer, Object>();

    public static ScanParams getDefault() {
        return BoostHelper.buildBoostTask();
    }
}
