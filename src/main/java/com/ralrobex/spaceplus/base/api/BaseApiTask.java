package com.ralrobex.spaceplus.base.api;

import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.bean.BaseBean;
import com.ralrobex.spaceplus.base.exception.TaskException;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import retrofit2.Response;

/**
 * Base of the requests to the app's server. The server address is the manifest meta-data
 * SERVER_BASE_URL; the report and feedback services live on the same server.
 */
public class BaseApiTask {

    public static final String META_BASE_URL = "SERVER_BASE_URL";

    public String[] getBaseUrls() {
        // Read again on every call; nothing is cached.
        String url = BuildInfo.readMetaData(SpaceApplication.getContext(), META_BASE_URL);
        if (TextUtils.isEmpty(url)) {
            // Throws instead of building requests without a host.
            throw new IllegalStateException("manifest meta-data " + META_BASE_URL + " is not set");
        }
        // Retrofit requires base URLs to end in "/", so a value ending in "api" becomes "api/".
        return new String[]{url.endsWith("/") ? url : url + "/"};
    }

    public String getReportBaseUrl() {
        return getBaseUrls()[0];
    }

    public String getFeedbackBaseUrl() {
        return getBaseUrls()[0];
    }

    /**
     * Passes the response on when the server accepted the request. A BaseBean whose code is set
     * and is not 200 is refused.
     */
    public <T> T checkResponse(T response) throws TaskException {
        if (response == null) {
            throw new TaskException(TaskException.TaskError.resultIllegal.toString());
        }
        // Callers pass either the body or the whole Retrofit response.
        Object body = response instanceof Response ? ((Response<?>) response).body() : response;
        // A body that is not a BaseBean passes unchecked, as does a Response whose body is null.
        if (body instanceof BaseBean) {
            BaseBean bean = (BaseBean) body;
            // A null code counts as success. The check compares text, so "0200" is refused.
            if (bean.code != null && !"200".equals(bean.code)) {
                throw new TaskException(bean.code, bean.message);
            }
        }
        // The argument itself comes back, the whole Response when that was passed.
        return response;
    }
}
