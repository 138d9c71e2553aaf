/*
 * Result of a junk scan: the found items grouped by junk data type, the callback it used, and an
 * int scan type.
 */
package com.ralrobex.spaceplus.base.c;

import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

import java.util.List;
import java.util.Map;

public interface JunkScanResult {
    
	public Map<JunkRequest.EM_JUNK_DATA_TYPE, List<BaseJunkBean>> getJunkData();
	public JunkScanCallback getCallback();
	public int getScanType();
}
