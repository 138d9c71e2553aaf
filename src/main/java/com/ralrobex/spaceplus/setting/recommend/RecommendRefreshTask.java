/*
 * Background job that fetches recommendations for the app's channel and version code and publishes
 * them to the manager. A thrown exception leaves the cached and stored data untouched. A null
 * response, or a code other than "0", clears only the in-memory list, so readers fall back to the
 * stored set. On success it sets the manager's list first and then saves it under the manager's
 * lock.
 */
package com.ralrobex.spaceplus.setting.recommend;

import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendInfoBean;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendResponseBean;
import com.ralrobex.spaceplus.setting.recommend.net.RecommendFetcher;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import com.ralsadex.mig.commonframework.config.BuildInfo;

class RecommendRefreshTask implements Runnable {
	
	final RecommendManager manager;
	
	RecommendRefreshTask(RecommendManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		String channelCode = AppUtils.getAppChannel();
		String appVersion = String.valueOf(BuildInfo.getVersionCode());
		final RecommendResponseBean recommendResult;
		try {
			recommendResult = new RecommendFetcher().fetchRecommendation(channelCode, appVersion);
			NLog.e(RecommendManager.TAG, "RecommendManager result data = %s", recommendResult);
		} catch (Exception _e) {
			NLog.printStackTrace(_e);
			return;
		}
		
		if (null == recommendResult || !("0".equals(recommendResult.code))) {
			// The stored set is kept, so the display builders go on using the last saved data.
			manager.cachedList = null;
			return;
		}
		
		ArrayList<RecommendInfoBean> list = recommendResult.data;
		// This is set before saving, so readers see the new data at once. Readers copy it before
		// changing it.
		manager.cachedList = list;
		synchronized (manager.lock) {
			manager.saveCache(list);
		}
	}

}
