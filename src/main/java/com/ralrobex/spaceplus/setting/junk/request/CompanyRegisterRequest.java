/*
 * Sends FeedBean registration details to the server synchronously through Retrofit. Each call
 * builds a fresh RetrofitClient on the first base URL from BaseApiTask, creates the JunkApi proxy
 * and executes getCompanyRegisterInfo on the calling thread, returning the raw Response.
 */
package com.ralrobex.spaceplus.setting.junk.request;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.api.BaseApiTask;
import com.ralrobex.spaceplus.base.bean.BaseBean;
import com.ralrobex.spaceplus.setting.api.JunkApi;
import com.ralrobex.spaceplus.setting.junk.bean.FeedBean;
import com.ralrobex.spaceplus.setting.recommend.net.RecommendFetcher;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.net.RetrofitClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CompanyRegisterRequest extends BaseApiTask {

    public static String TAG = RecommendFetcher.class.getSimpleName();

    public Response<BaseBean> requestCompanyRegister(FeedBean bean) throws Exception {
        RetrofitClient builder = new RetrofitClient(SpaceApplication.getContext(), getBaseUrls()[0]);
        // Full request and response body logging is on only in test builds.
        builder.setLogging(BuildInfo.isTestBuild(), HttpLoggingInterceptor.Level.BODY);
        Retrofit myRetrofit = builder.getRetrofit();

        JunkApi methods = myRetrofit.create(JunkApi.class);
        Call<BaseBean> reBeanCall = methods.getCompanyRegisterInfo(bean);
        // execute() blocks until the reply arrives, so callers must not run this on the main
        // thread; I/O failures surface as the declared Exception, while HTTP error codes come back
        // inside the Response.
        return reBeanCall.execute();
    }

}
