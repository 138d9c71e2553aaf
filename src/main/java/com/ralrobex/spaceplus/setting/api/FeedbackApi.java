package com.ralrobex.spaceplus.setting.api;

import com.ralrobex.spaceplus.base.bean.BaseBean;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Upload of the feedback form: text fields and the optional feedback.zip as multipart parts.
 */
public interface FeedbackApi {

    /**
     * Each map key names one part, and its RequestBody gives that part's content and type.
     */
    @Multipart
    @POST("feedback/submit")
    Call<BaseBean> submitFeedback(@PartMap Map<String, RequestBody> params);
}
