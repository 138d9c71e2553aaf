package com.ralrobex.spaceplus.base.utils.analytics.mgmt;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Upload of report data: a JSON body, answered with any 2xx.
 */
public interface ReportApi {

    /**
     * Relative path, resolved against the base url ReportSender passes to Retrofit.
     */
    @POST("report/upload")
    Call<ResponseBody> upload(@Body RequestBody body);
}
