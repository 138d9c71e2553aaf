/*
 * Abstract base for screens that show one web page in a WebView built in code inside a layout
 * container. onCreate reads the first base URL from PrivacyLineLoader, asks the subclass for the
 * page address through buildUrl, and sets up the views and the WebView. It gives the subclass
 * configureWebView to adjust the WebView, then loads the address directly when the network is up.
 * WebViewActivityClient limits requests to baseUrl and drives the progress, loading and error
 * views kept here. The retry button reloads the url saved at the last load.
 */
package com.ralrobex.spaceplus.setting.privacy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.setting.privacy.task.PrivacyLineLoader;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.WebViewUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.network.NetworkHelper;
import com.ralsadex.mig.commonframework.config.LanguageProvider;
import com.ralrobex.spaceplus.app.SpaceApplication;

public abstract class WebViewActivity extends BaseActivity implements View.OnClickListener {
    protected WebView webView;
    protected String url;
    public String baseUrl;
    private String language;
    private Button retryButton;
    private FrameLayout webContainer;
    LinearLayout errorLayout;
    TextView errorText;
    ProgressBar progressBar;
    FrameLayout loadingLayout;
    /**
     * True while progress is below 100 or after loadPage starts a load; false once progress
     * reaches 100.
     */
    boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ba);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);
        language = LanguageProvider.getLanguage(SpaceApplication.getContext());
        // On any failure baseUrl stays null and WebViewActivityClient blocks every request.
        // baseUrl is set before buildUrl runs, so a subclass can build its address from it.
        try {
            PrivacyLineLoader loader = PrivacyLineLoader.getInstance();
            baseUrl = loader.getBaseUrls()[0];
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
        // buildUrl runs before initViews here, so a subclass implementation must not touch the
        // views.
        url = buildUrl();
        // initViews must run before initWebView, which adds the WebView to webContainer;
        // loadContent needs both.
        initViews();
        initWebView();
        loadContent();
    }

    private void initViews() {
        retryButton = (Button) this.findViewById(R.id.je);
        retryButton.setOnClickListener(this);
        loadingLayout = (FrameLayout) this.findViewById(R.id.jc);
        progressBar = (ProgressBar) this.findViewById(R.id.jd);

        errorLayout = (LinearLayout) this.findViewById(R.id.zo);
        errorText = (TextView) this.findViewById(R.id.zp);
        webContainer = (FrameLayout) this.findViewById(R.id.zn);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the screen and never navigates the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // button 取消
            exit();
        }
        // Consumes every menu item, not only home.
        return true;
    }

    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    private void initWebView() {
        // Created with the application context and added to the container in code, so it fills the
        // container through MATCH_PARENT in both directions.
        webView = new WebView(getApplicationContext());
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, layoutParams);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes of app cache in the app's cache directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewActivityClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the whole loading overlay; below that, the bar shows the
                // percent, e.g. 65 sets progress 65.
                if (newProgress == 100) {
                    loading = false;
                    loadingLayout.setVisibility(View.GONE);

                    NLog.i("WebViewActivity", " newProgress end");
                } else {
                    loading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    NLog.i("WebViewActivity", " newProgress loading");
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Runs after the settings and both clients are set, so a subclass override sees the final
        // setup and may change it.
        configureWebView(webView);
    }

    private void loadContent() {
        NLog.i("WebViewActivity", "loadContent url %s", url);

        // buildUrl runs again on each load, so on the onCreate path it is called twice.
        url = buildUrl();
        if (webView != null) {
            // Offline, nothing is requested; the overlay and WebView are hidden and the error
            // panel shows the ut message.
            if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
                loadingLayout.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                errorText.setText(ResourceUtils.getString3(R.string.ut));
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is removed from its parent and stopped before destroy() releases it.
            WebViewUtils.removeWebViewJsInterfaces(webView);
            webView.setWebChromeClient(null);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.je:
                // Reuses the url saved by the last loadContent, without rebuilding it or checking
                // the network.
                loadPage(url);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the error panel and makes the WebView visible again, undoing what onReceivedError or
     * the offline path hid.
     */
    protected void loadPage(String urlStr) {
        loading = true;
        errorLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.loadUrl(urlStr);
            webView.setVisibility(View.VISIBLE);
            // WebView刷新
            webView.invalidate();
        }
    }

    // 独立网页配置处理
    protected abstract void configureWebView(WebView webView);

    /**
     * Must return the full page address; callers store the result in url. It is called after
     * baseUrl is read and before any view exists.
     */
    protected abstract String buildUrl();
}
