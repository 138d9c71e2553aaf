/*
 * Confines the PrivacyActivity WebView to addresses under the activity's baseUrl and reflects page
 * start, finish and load errors on the activity's views. The activity is held through a
 * WeakReference, so each callback checks it first and does nothing once it is gone. The callbacks
 * read baseUrl, progressBar, loadingLayout, errorLayout, errorText and webView directly, so these
 * must be set before any page loads.
 */
package com.ralrobex.spaceplus.setting.privacy;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

import java.lang.ref.WeakReference;

class PrivacyWebClient extends WebViewClient {
    WeakReference<PrivacyActivity> activityRef;

    public PrivacyWebClient(PrivacyActivity activity) {
        this.activityRef = new WeakReference<PrivacyActivity>(activity);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Returning null lets the WebView fetch the request itself; only blocked requests get a
        // replacement response.
        WebResourceResponse response = null;
        if (activityRef.get() != null) {
            PrivacyActivity act = activityRef.get();

            // A request is blocked when the url is empty, baseUrl is unset, or the url does not
            // start with baseUrl. For example, baseUrl followed by "policyen.html" passes, while a
            // script from another host gets empty content.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(act.baseUrl)
                    || (!TextUtils.isEmpty(url) && !url.startsWith(act.baseUrl))) {
                // 返回emptyResponce终止请求
                NLog.i(PrivacyActivity.tag, "过滤掉其他网页 url = %s ", url);
                // A response with null MIME type, encoding and data stands in for the real
                // resource, so nothing is fetched from the network.
                response = new WebResourceResponse(null, null, null);
            } else {
                NLog.i(PrivacyActivity.tag, "正常返回该网页 url = %s ", url);
            }

        }
        return response;

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        if (activityRef.get() != null) {
            // Shows only the bar; the chrome client's progress callback hides the overlay again at
            // 100.
            activityRef.get().progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activityRef.get() != null) {
            activityRef.get().loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, final String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (activityRef.get() != null) {
            PrivacyActivity activity = activityRef.get();
            NLog.i("TAG", "onReceivedError %s", failingUrl);
            // The WebView is hidden and the error panel shown, as in the activity's offline path,
            // but with the load-failure message uv in place of ut.
            activity.errorLayout.setVisibility(View.VISIBLE);

            activity.errorText.setText(ResourceUtils.getString3(R.string.uv));
            if (activity.webView != null) {
                activity.webView.setVisibility(View.GONE);
            }
            activity.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
        if (sslError != null) {
            NLog.i(PrivacyActivity.tag, "onReceivedSslError:::::" + sslError.getUrl());
        }
        if (handler != null) {
            // Every certificate error cancels the load; no page with an SSL error is ever shown.
            handler.cancel();
        }
    }
}
