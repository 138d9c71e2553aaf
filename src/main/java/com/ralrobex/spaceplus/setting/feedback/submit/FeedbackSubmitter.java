/*
 * Sends the feedback form to the server as multipart parts through the FeedbackApi Retrofit
 * interface, blocking the calling thread until the reply arrives. Every text field is wrapped in a
 * RequestBody, version and model strings are cut to 16 characters, and the content first passes
 * through removeInvalidXmlChars. Transport failures, empty replies and non-200 codes all end as a
 * TaskException, with checkResponse picking the message by server code.
 */
package com.ralrobex.spaceplus.setting.feedback.submit;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.bean.BaseBean;
import com.ralrobex.spaceplus.base.exception.TaskException;
import com.ralrobex.spaceplus.base.api.BaseApiTask;
import com.ralrobex.spaceplus.setting.api.FeedbackApi;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.net.RetrofitClient;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;

public class FeedbackSubmitter extends BaseApiTask {

    public final static String TAG = FeedbackSubmitter.class.getSimpleName();

    /**
     * Submits the feedback form.
     * appVersion, systemVersion and phoneModel are limited to 16 characters in length;
     * the file is attached as feedback.zip when it exists.
     */
    public BaseBean submitFeedback(String fbItems, String content,
                      String connType, String contact, String appVersion,
                      String systemVersion, String phoneModel, File file) throws TaskException {

        // A new client is built for each submission; full request and response bodies are logged
        // only in test builds.
        RetrofitClient builder = new RetrofitClient(SpaceApplication.getContext(), getFeedbackBaseUrl());
        builder.setLogging(BuildInfo.isTestBuild(), HttpLoggingInterceptor.Level.BODY);

        FeedbackApi feedbackApi = builder.getRetrofit().create(FeedbackApi.class);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("app", RequestBody.create(null, "1"));
        params.put("fbItems", RequestBody.create(null, fbItems));
        params.put("content", RequestBody.create(null, removeInvalidXmlChars(content)));
        params.put("contactWay", RequestBody.create(null, connType));
        params.put("contact", RequestBody.create(null, contact));
        // The three length checks dereference their strings, so appVersion, systemVersion and
        // phoneModel must be non-null; a 22-character version such as "1.2.3-beta-build-12345" is
        // sent as its first 16 characters.
        if (appVersion.length() > 16) {
            appVersion = appVersion.substring(0, 16);
        }
        params.put("appVersion", RequestBody.create(null, appVersion));
        if (systemVersion.length() > 16) {
            systemVersion = systemVersion.substring(0, 16);
        }
        params.put("androidVersion", RequestBody.create(null, systemVersion));
        //phone model is limited
        if (phoneModel.length() > 16) {
            phoneModel = phoneModel.substring(0, 16);
        }
        params.put("phoneModel", RequestBody.create(null, phoneModel));
        if (file.exists()) {
            // The key carries embedded quotes so that a part header of the form name="<key>" reads
            // name="zip"; filename="feedback.zip", giving the upload a file name. No zip part is
            // sent when the file is absent.
            params.put("zip\"; filename=\"feedback.zip",
                    RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }

        Call<BaseBean> call = feedbackApi.submitFeedback(params);
        try {
            // A null response or body is treated as an illegal result with the generic message.
            Response<BaseBean> response = call.execute();

            if (response == null || response.body() == null) {
                throw new TaskException(TaskException.TaskError.resultIllegal.toString(),
                        ResourceUtils.getString3(R.string.im));
            }

            // checkResponse may throw a TaskException; the catch below rethrows it unchanged so
            // the generic Exception handler cannot replace its code and message.
            return checkResponse(response.body());
        } catch (SocketTimeoutException e) {
            // Timeouts keep their own error code with no message, because this catch comes before
            // the general one.
            throw new TaskException(TaskException.TaskError.timeout.toString());
        } catch (TaskException e) {
            throw e;
        } catch (Exception e) {
            throw new TaskException(TaskException.TaskError.resultIllegal.toString(),
                    ResourceUtils.getString3(R.string.im));
        }
    }


    @Override
    public <T> T checkResponse(T response) throws TaskException {
        // Non-BaseBean replies and code "200" pass through unchanged. "500" gets the R.string.ip
        // message; "400", any other code and a null code get R.string.im, and the thrown exception
        // keeps the server's code.
        if(response instanceof BaseBean) {
            BaseBean baseBean = (BaseBean) response;
            if(!"200".equals(baseBean.code)) {
                if("400".equals(baseBean.code)) {
                    throw new TaskException(baseBean.code,
                            ResourceUtils.getString3(R.string.im));
                } else if("500".equals(baseBean.code)) {
                    throw new TaskException(baseBean.code,
                            ResourceUtils.getString3(R.string.ip));
                } else {
                    throw new TaskException(baseBean.code,
                            ResourceUtils.getString3(R.string.im));
                }
            }
        }
        return response;
    }

    public String removeInvalidXmlChars(String s) {
        int length = s.length();
        String result = s;
        for (int i = 0; i < length; i++) {
            if (Character.isHighSurrogate(result.charAt(i)) && i + 1 < length
                    && Character.isLowSurrogate(result.charAt(i + 1))) {
                i++;
                continue;
            }
            if (!isValidXmlChar(result.charAt(i))) {
                result = result.substring(0, i) + result.substring(i + 1, length);
                i--;
                length--;
            }
        }
        return result;
    }

    private static boolean isValidXmlChar(char ch) {
        // A char is 16 bits, so the range 0x10000 to 0x10FFFF never matches, and surrogate halves
        // (0xD800 to 0xDFFF) are rejected here; removeInvalidXmlChars keeps complete pairs.
        return (ch == 0x0) || (ch == 0x9) || (ch == 0xA) || (ch == 0xD)
                || ((ch >= 0x20) && (ch <= 0xD7FF))
                || ((ch >= 0xE000) && (ch <= 0xFFFD))
                || ((ch >= 0x10000) && (ch <= 0x10FFFF));
    }

}
