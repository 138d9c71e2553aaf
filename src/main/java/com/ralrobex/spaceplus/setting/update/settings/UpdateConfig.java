/*
 * Builds the Retrofit call that checks for the latest APK version. Each request creates a new
 * RetrofitClient against the first base URL from BaseApiTask and logs full HTTP bodies only on
 * test builds. It returns the Call without running it, so the caller decides whether to execute or
 * enqueue it.
 */
package com.ralrobex.spaceplus.setting.update.settings;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.api.BaseApiTask;
import com.ralrobex.spaceplus.setting.api.UpdateApi;
import com.ralrobex.spaceplus.setting.update.bean.UpdateResponseBean;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.net.RetrofitClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;

public class UpdateConfig extends BaseApiTask {
    public static String TAG = UpdateConfig.class.getSimpleName();
    /**
     * Returns a new object on every call, so instances share no state.
     */
    public static UpdateConfig getInstance(){
        return new UpdateConfig();
    }
    
    public Call<UpdateResponseBean> checkUpdate(String clientId,String cVersion,String packageName){
        // The client is rebuilt per request, so logging and the base URL are read again each time.
        RetrofitClient builder = new RetrofitClient(SpaceApplication.getInstance(), getBaseUrls()[0]);
        builder.setLogging(BuildInfo.isTestBuild(), HttpLoggingInterceptor.Level.BODY);
        return builder.getRetrofit().create(UpdateApi.class).getLatestApkVersion(clientId,cVersion,packageName);
    }
}
