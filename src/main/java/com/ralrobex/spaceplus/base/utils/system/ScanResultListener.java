/*
 * Callback that receives one JunkItem result per onResult call.
 */
package com.ralrobex.spaceplus.base.utils.system;

import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;

public interface ScanResultListener {
	 void onResult(JunkItem result);
}
