/*
 * Fetches the privacy-policy line from a remote service in one blocking call. It builds a Retrofit
 * client on the first base URL, creates the PrivacyApi, and requests the line for the app-name
 * string resource. Every failure reaches the caller as a TaskException.
 */
package com.ralrobex.spaceplus.setting.privacy.task;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.api.BaseApiTask;
import com.ralrobex.spaceplus.base.exception.TaskException;
import com.ralrobex.spaceplus.setting.api.PrivacyApi;
import com.ralrobex.spaceplus.setting.privacy.bean.PrivacyResponseBean;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.net.RetrofitClient;

import java.net.SocketTimeoutException;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 功能描述：获取隐私政策线路
 */

public class PrivacyLineLoader extends BaseApiTask {

    private static final String TAG = PrivacyLineLoader.class.getSimpleName();

    /**
     * Not a singleton: each call returns a fresh loader, so callers share no state.
     */
    public static PrivacyLineLoader getInstance() {
        return new PrivacyLineLoader();
    }

    public PrivacyResponseBean fetchPrivacyLine() throws TaskException{

        RetrofitClient builder = new RetrofitClient(SpaceApplication.getContext(),getBaseUrls()[0]);
        // HTTP bodies are logged only on test builds.
        builder.setLogging(BuildInfo.isTestBuild(), HttpLoggingInterceptor.Level.BODY);
        PrivacyApi privacyApi = builder.getRetrofit().create(PrivacyApi.class);
        Call<PrivacyResponseBean> call = privacyApi.getPrivacyLine(ResourceUtils.getString3(R.string.a08));
        try {
            // execute() is synchronous, so this blocks the calling thread until a response arrives
            // or the request fails.
            Response<PrivacyResponseBean> response = call.execute();
            if(null  ==  response  || null  ==  response.body()){
                throw  new TaskException(TaskException.TaskError.resultIllegal.toString(),ResourceUtils.getString3(R.string.im));
            }
            return  (PrivacyResponseBean) checkResponse(response.body());
        }catch (SocketTimeoutException e){
            throw new TaskException(TaskException.TaskError.timeout.toString());
        }catch (TaskException e){
            throw  e;
        }catch (Exception e){
            throw new TaskException(TaskException.TaskError.resultIllegal.toString(), ResourceUtils.getString3(R.string.im));
        }
    }
}
