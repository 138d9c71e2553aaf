/*
 * Fetches the cloud database upgrade record with one blocking HTTP GET. It builds a Retrofit
 * client on the first base URL from BaseApiTask, logs full bodies only in debug builds, and passes
 * a non-null body through checkResponse. It returns null when there is no response body.
 */
package com.ralrobex.spaceplus.base.db.clouddatabase;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.api.BaseApiTask;
import com.ralrobex.spaceplus.base.db.clouddatabase.api.CloudDbApi;
import com.ralrobex.spaceplus.base.db.clouddatabase.bean.UpdateDbBean;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.net.RetrofitClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;

public class CloudDbUpdater extends BaseApiTask {
    public static final String TAG = CloudDbUpdater.class.getSimpleName();


    public UpdateDbBean fetchUpgradeRecord() throws Exception {
        UpdateDbBean updateDbBean = null;
        RetrofitClient builder = new RetrofitClient(SpaceApplication.getInstance(), getBaseUrls()[0]);
        builder.setLogging(BuildInfo.isDebug(), HttpLoggingInterceptor.Level.BODY);
        CloudDbApi apiService = builder.getRetrofit().create(CloudDbApi.class);
        Call<UpdateDbBean> call = apiService.getDbUpgradeRecord();
        // execute() blocks the calling thread until the reply arrives, and any I/O failure is
        // thrown out to the caller.
        Response<UpdateDbBean> response = call.execute();
        if (response != null && response.body() != null) {
            // The cast assumes checkResponse hands back the same body object type it was given.
            updateDbBean = (UpdateDbBean) checkResponse(response.body());
        }
        return updateDbBean;
    }


}
