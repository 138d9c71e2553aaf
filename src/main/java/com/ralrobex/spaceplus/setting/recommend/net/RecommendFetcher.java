/*
 * Downloads the recommendation list in one blocking Retrofit call to the first configured base
 * URL. The parsed body passes through `checkResponse` before being returned, and null is returned
 * when no body arrives. Network and conversion errors propagate to the caller as exceptions.
 */
package com.ralrobex.spaceplus.setting.recommend.net;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.api.BaseApiTask;
import com.ralrobex.spaceplus.setting.api.RecommendApi;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendResponseBean;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.net.RetrofitClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;

/** 
 * @描述:  下载推荐列表
 */

public class RecommendFetcher extends BaseApiTask{
    public static String TAG = RecommendFetcher.class.getSimpleName();
    public RecommendResponseBean fetchRecommendation(String access_key, String location) throws Exception {
        // A new client is created per request against the first base URL only.
        RetrofitClient segment = new RetrofitClient(SpaceApplication.getInstance(), getBaseUrls()[0]);
        // for test just print log only when debug app
        segment.setLogging(BuildInfo.isTestBuild() ? true : false, HttpLoggingInterceptor.Level.BODY);
        RecommendApi api = segment.getRetrofit().create(RecommendApi.class);
        // execute() runs synchronously on the calling thread and throws on I/O failure.
        Response<RecommendResponseBean> response = api.getRecommendation(access_key, location).execute();

        // Retrofit gives a null body for unsuccessful responses, so those also yield null.
        if (response != null && response.body() != null) {
            return (RecommendResponseBean) checkResponse(response.body());
        }
        return null;
    }
}
