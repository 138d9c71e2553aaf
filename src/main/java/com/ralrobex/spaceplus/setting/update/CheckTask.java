/*
 * Runs one synchronous update request for an UpdateChecker and hands the outcome back through the
 * checker's handler. A reply goes back as a ResponseTask and any exception as a FailureTask, so
 * handleResponse and handleFailure run on the handler's thread.
 */
package com.ralrobex.spaceplus.setting.update;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.setting.update.bean.UpdateResponseBean;
import com.ralsadex.framework.log.NLog;

import retrofit2.Response;
import com.ralsadex.mig.commonframework.config.BuildInfo;

class CheckTask implements Runnable {

    final UpdateChecker checker;

    CheckTask(final UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        try {
            String countryCode = AppUtils.getAppChannel();
            String channel = BuildInfo.getChannel();
            long versionCode = BuildInfo.getVersionCode();
            long start = System.currentTimeMillis();
            NLog.e(UpdateChecker.TAG, "doUpdate versionCode = %d,startTime = %d", versionCode, start);
            // execute() blocks until the reply arrives. An HTTP error status still returns a
            // Response that handleResponse judges later, while network or conversion errors throw
            // into the catch below, whose message may be null.
            Response<UpdateResponseBean> response = checker.updateConfig.checkUpdate(countryCode, String.valueOf(versionCode),
                    channel).execute();
            NLog.e(UpdateChecker.TAG, "doUpdate cost time = %d", System.currentTimeMillis() - start);
            if (checker.handler != null) {
                checker.handler.post(new ResponseTask(this, response));
            }
        } catch (Exception e) {
            if (checker.handler != null) {
                String message = e.getMessage();
                checker.handler.post(new FailureTask(this, message));
            }
        }
    }
}
