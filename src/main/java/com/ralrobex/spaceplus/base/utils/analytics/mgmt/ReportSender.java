package com.ralrobex.spaceplus.base.utils.analytics.mgmt;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.api.BaseApiTask;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.net.RetrofitClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Response;

/**
 * Sends report data to the report server, blocking the calling thread.
 */
public class ReportSender extends BaseApiTask {
    private static final String TAG = ReportSender.class.getSimpleName();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static ReportSender create() {
        return new ReportSender();
    }

    /**
     * Returns whether the server took the data; a network failure counts as not taken.
     */
    public boolean sendJson(String json) {
        try {
            // A new client is built per call, against the base url from BaseApiTask.
            RetrofitClient client = new RetrofitClient(SpaceApplication.getContext(), getReportBaseUrl());
            // Full request and response bodies are logged only in test builds.
            client.setLogging(BuildInfo.isTestBuild(), HttpLoggingInterceptor.Level.BODY);
            Response<ResponseBody> response = client.getRetrofit().create(ReportApi.class)
                    .upload(RequestBody.create(JSON, json)).execute();
            // The body is closed unread so the connection is released.
            if (response.body() != null) {
                response.body().close();
            }
            // Any non-2xx answer counts as not taken.
            return response.isSuccessful();
        } catch (Exception e) {
            NLog.w(TAG, "report upload failed: %s", e.toString());
            return false;
        }
    }
}
