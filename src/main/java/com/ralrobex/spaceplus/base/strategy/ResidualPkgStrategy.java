/*
 * Strategy run through the executor's JunkByPkg flag: its query logs under LogTags.TAG and builds
 * a LogTags instance.
 */
package com.ralrobex.spaceplus.base.strategy;

import com.ralrobex.spaceplus.junk.dircache.LogTags;
import com.ralsadex.framework.log.NLog;

public class ResidualPkgStrategy extends BaseStrategy {
	@Override
	public void query(BaseStrategy caller) {
		NLog.d(LogTags.TAG,"ResidualPkgNetQuery netquery");
		LogTags logTags = new LogTags();
	}
}
