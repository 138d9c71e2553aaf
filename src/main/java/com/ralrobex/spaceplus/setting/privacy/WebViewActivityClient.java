/*
 * Confines the WebViewActivity WebView to addresses that start with the activity's baseUrl, and
 * updates the activity's progress, loading and error views from page events. A WeakReference holds
 * the activity, and each callback returns without effect once it has been collected. All state it
 * uses lives in fields of the activity, so those must be set before the first page loads.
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

class WebViewActivityClient extends WebViewClient {
    WeakReference<WebViewActivity> activityRef;

    public WebViewActivityClient(WebViewActivity activity) {
        this.activityRef = new WeakReference<WebViewActivity>(activity);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // null means no interception, so the WebView loads the request normally.
        WebResourceResponse response = null;
        if (activityRef.get() != null) {
            WebViewActivity act = activityRef.get();

            // Blocks a request when the url is empty, baseUrl is null or empty, or the url lacks
            // the baseUrl prefix. For example, with baseUrl B, B + "a.html" loads, while an image
            // on another host gets empty content.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(act.baseUrl)
                    || (!TextUtils.isEmpty(url) && !url.startsWith(act.baseUrl))) {
                // 返回emptyResponce终止请求
                NLog.i("WebViewActivity", "过滤掉其他网页 url = %s ", url);
                // A response with null MIME type, encoding and data replaces the resource, so the
                // real request is never made.
                response = new WebResourceResponse(null, null, null);
            } else {
                NLog.i("WebViewActivity", "正常返回该网页 url = %s ", url);
            }

        }
        return response;

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        if (activityRef.get() != null) {
            // Makes the bar visible at page start; the chrome client hides the overlay once
            // progress reaches 100.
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
            WebViewActivity activity = activityRef.get();
            NLog.i("TAG", "onReceivedError %s", failingUrl);
            // Swaps the WebView for the error panel with the load-failure message uv, as opposed
            // to the offline message ut. The retry button's loadPage reverses this.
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
            NLog.i("WebViewActivity", "onReceivedSslError:::::" + sslError.getUrl());
        }
        if (handler != null) {
            // Any SSL error cancels the load, so a page with a certificate problem never shows.
            handler.cancel();
        }
    }
}
