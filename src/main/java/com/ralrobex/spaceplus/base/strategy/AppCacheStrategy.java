/*
 * Strategy that the executor runs on Wi-Fi connect: its query logs a debug line under the scan log
 * tag and builds a ScanLogTag instance.
 */
package com.ralrobex.spaceplus.base.strategy;

import com.ralrobex.spaceplus.junk.cache.match.ScanLogTag;
import com.ralsadex.framework.log.NLog;

public class AppCacheStrategy extends BaseStrategy {
	private static final String TAG = AppCacheStrategy.class.getSimpleName();

	@Override
	public void query(BaseStrategy caller) {
		NLog.d(ScanLogTag.TAG,"AppCacheStrategyImpl netquery");
		ScanLogTag scanLogTag = new ScanLogTag();
	}
}
