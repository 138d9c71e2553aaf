package com.ralrobex.spaceplus.setting.api;

import com.ralrobex.spaceplus.setting.privacy.bean.PrivacyResponseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The address of the privacy policy page for the app of the given name.
 */
public interface PrivacyApi {

    /**
     * With a null appName, Retrofit leaves the query parameter out.
     */
    @GET("privacy/line")
    Call<PrivacyResponseBean> getPrivacyLine(@Query("appName") String appName);
}
