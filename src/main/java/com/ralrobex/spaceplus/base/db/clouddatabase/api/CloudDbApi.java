/*
 * Retrofit endpoint: a GET on libraryUpdate/query whose body is converted into an UpdateDbBean.
 */
package com.ralrobex.spaceplus.base.db.clouddatabase.api;

import com.ralrobex.spaceplus.base.db.clouddatabase.bean.UpdateDbBean;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CloudDbApi {

    @GET("libraryUpdate/query")
    Call<UpdateDbBean> getDbUpgradeRecord();

}
