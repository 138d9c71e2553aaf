package com.ralrobex.spaceplus.setting.api;

import com.ralrobex.spaceplus.base.bean.BaseBean;
import com.ralrobex.spaceplus.setting.junk.bean.FeedBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Company registration, sent as the FeedBean's JSON.
 */
public interface JunkApi {

    /**
     * The bean is serialized by the Retrofit converter as the request body.
     */
    @POST("company/register")
    Call<BaseBean> getCompanyRegisterInfo(@Body FeedBean bean);
}
