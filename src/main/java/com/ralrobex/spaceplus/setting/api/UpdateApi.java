package com.ralrobex.spaceplus.setting.api;

import com.ralrobex.spaceplus.setting.update.bean.UpdateResponseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The newest published version of the app, with its popup settings.
 */
public interface UpdateApi {

    /**
     * All three values go in the query. Retrofit leaves out any that is null.
     */
    @GET("update/latest")
    Call<UpdateResponseBean> getLatestApkVersion(@Query("clientId") String clientId, @Query("cVersion") String cVersion,
            @Query("packageName") String packageName);
}
