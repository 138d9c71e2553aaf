package com.ralrobex.spaceplus.setting.api;

import com.ralrobex.spaceplus.setting.recommend.bean.RecommendResponseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The functions recommended to this channel and app version.
 */
public interface RecommendApi {

    /**
     * Both values go in the query. A null one is left out by Retrofit.
     */
    @GET("recommend/list")
    Call<RecommendResponseBean> getRecommendation(@Query("channel") String channel, @Query("version") String version);
}
