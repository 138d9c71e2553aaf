package com.ralrobex.spaceplus.setting.control.api;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.api.BaseApiTask;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlResponseBean;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.config.LanguageProvider;
import com.ralsadex.mig.commonframework.net.RetrofitClient;

import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Fetches the cloud configuration (display switches, notice bar, popup windows, wording and
 * settings) for this channel, version and language. Blocking: call it off the main thread.
 */
public class CloudControlApi extends BaseApiTask {

    interface CloudControlService {
        @GET("cloud/config")
        Call<CloudControlResponseBean> getCloudConfig(@Query("channel") String channel, @Query("version") String version,
                @Query("lang") String language);
    }

    public static CloudControlApi getInstance() {
        // A new task on every call, so nothing is shared between fetches.
        return new CloudControlApi();
    }

    public Response<CloudControlResponseBean> fetchCloudConfig() throws Exception {
        // A new client for each fetch, and only the first of the base URLs is used.
        RetrofitClient builder = new RetrofitClient(SpaceApplication.getContext(), getBaseUrls()[0]);
        // Full bodies are logged only in test builds.
        builder.setLogging(BuildInfo.isTestBuild(), HttpLoggingInterceptor.Level.BODY);
        CloudControlService service = builder.getRetrofit().create(CloudControlService.class);
        // execute() blocks and throws on network failure. An HTTP error still returns a Response,
        // so callers check isSuccessful(). The version code goes as text, for example 123 as
        // "123".
        return service.getCloudConfig(AppUtils.getAppChannel(), String.valueOf(BuildInfo.getVersionCode()),
                LanguageProvider.getLanguage(SpaceApplication.getContext())).execute();
    }
}
