/*
 * Strategy run through StrategyExecutor's JunkByDir flag. Its query logs a debug line and builds a
 * ScanConfig instance.
 */
package com.ralrobex.spaceplus.base.strategy;

import com.ralrobex.spaceplus.junk.dircache.ScanConfig;
import com.ralsadex.framework.log.NLog;

public class JunkByDirStrategy extends BaseStrategy {
	private static final String TAG = JunkByDirStrategy.class.getSimpleName();

	@Override
	public void query(BaseStrategy caller) {
		NLog.d(TAG,"JunkByDirStrategyImpl netquery");
		ScanConfig config = new ScanConfig();
	}
}
