/*
 * Runs the manual update request on a worker thread and hands the outcome back to the
 * UpdateChecker2 that scheduled it. The Retrofit call is executed synchronously, then a
 * ResponseRunnable or ErrorRunnable is posted to the owner's handler, so handleResponse or
 * handleFailure run on the handler's thread instead of the worker.
 */
package com.ralrobex.spaceplus.setting.update;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.setting.update.bean.UpdateResponseBean;
import com.ralsadex.framework.log.NLog;

import retrofit2.Call;
import retrofit2.Response;
import com.ralsadex.mig.commonframework.config.BuildInfo;

class CheckRunnable implements Runnable{
    final UpdateChecker2 owner;
    CheckRunnable(UpdateChecker2 owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            long startTime = System.currentTimeMillis();
            NLog.e(UpdateChecker2.TAG, "HandUpdate doUpdate startTime = %d", startTime);
            String subVerion = com.ralrobex.spaceplus.base.utils.AppUtils.getAppChannel();
            String channelid = BuildInfo.getChannelCode();
            long versionCode = BuildInfo.getVersionCode();
            // The installed version code is sent as a string, and the same long value goes to
            // ResponseRunnable as its time, so handleResponse compares the server's innerVersion
            // against it.
            Call<UpdateResponseBean> call = owner.updateConfig.checkUpdate(subVerion, String.valueOf(versionCode), channelid);
            NLog.e(UpdateChecker2.TAG, "HandUpdate doUpdate cost time1 = %d", (System.currentTimeMillis() - startTime));
            // execute() blocks and returns a Response for any HTTP status; only transport failures
            // or other thrown exceptions reach the catch block.
            Response response = call.execute();
            NLog.e(UpdateChecker2.TAG, "HandUpdate doUpdate cost time2 = %d", (System.currentTimeMillis() - startTime));
            if (this.owner.handler != null) {
                this.owner.handler.post(new ResponseRunnable(this, response, versionCode));
            }
        } catch (Exception ex) {
            if (this.owner.handler != null) {
                String reason = ex.getMessage();
                this.owner.handler.post(new ErrorRunnable(this, reason));
            }
        }
    }
}
