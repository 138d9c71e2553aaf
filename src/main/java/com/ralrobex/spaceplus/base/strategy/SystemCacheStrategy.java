/*
 * Strategy that starts the system-cache preload service with the application context. It passes
 * itself as the caller so that the service gets the strategy whose state run set to RUNNING.
 */
package com.ralrobex.spaceplus.base.strategy;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.junk.service.SystemCacheService;
import com.ralsadex.framework.log.NLog;

public class SystemCacheStrategy extends BaseStrategy {

	@Override
	public void query(BaseStrategy caller) {
		// Both Exception and Error are caught and logged, so a failed start ends query quietly;
		// query itself never changes the state.
		try {
			SystemCacheService.startPreload(SpaceApplication.getContext(), caller);
		} catch (java.lang.Exception e) {
			NLog.printStackTrace(e);
		} catch (java.lang.Error e) {
			NLog.printStackTrace(e);
		}
	}
}
