/*
 * Shows a policy page in a WebView that is built in code and placed in a container from the
 * layout. onCreate reads the first base URL from PrivacyLineLoader, builds a page address for the
 * current language, then sets up the views and the WebView and starts loading. With the network
 * up, loading goes through PrivacyLoadTask, which fetches an address in the background and falls
 * back to the built url when it gets none; offline, an error panel is shown instead.
 * PrivacyWebClient reads baseUrl, webView and the progress and error views straight from this
 * activity, so they must be set before the first load.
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

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag shared with PrivacyWebClient.
     */
    static final String tag = PrivacyActivity.class.getSimpleName();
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
     * True while page progress is below 100 and false once it reaches 100.
     */
    boolean loading = true;
    /**
     * Read by PrivacyLoadTask on its background thread to fetch the policy address.
     */
    PrivacyLineLoader privacyData;
    /**
     * Cancelled in onDestroy, because on completion it calls loadUrl on webView.
     */
    private PrivacyLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ba);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);
        language = LanguageProvider.getLanguage(SpaceApplication.getContext());
        privacyData = PrivacyLineLoader.getInstance();
        loadTask = new PrivacyLoadTask(this);
        // If this throws or the array is empty, baseUrl stays null and the error is only logged.
        // PrivacyWebClient then blocks every request, since its check needs a non-empty baseUrl.
        try {
            String[] lines = privacyData.getBaseUrls();
            baseUrl = lines[0];
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
        url = buildUrl();

        // Order matters: initViews finds webContainer, which initWebView adds the WebView to, and
        // loadContent needs the WebView and the error views.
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
        // Back always closes the screen and never steps back through the WebView's history.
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
        // Returns true for every item, so no menu selection reaches the superclass.
        return true;
    }

    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    private void initWebView() {
        // Built with the application context, not the activity, and added to the layout's
        // container in code.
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
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB app cache, stored under the app's cache
        // directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        webView.setWebViewClient(new PrivacyWebClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the whole loading overlay is hidden; below that, the bar is shown with
                // the current percent, e.g. 40 sets progress 40.
                if (newProgress == 100) {
                    loading = false;
                    loadingLayout.setVisibility(View.GONE);

                    NLog.i(tag, " newProgress end");
                } else {
                    loading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    NLog.i(tag, " newProgress loading");
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Called last, after the settings and both clients are set. It is empty here, so a
        // subclass can adjust the WebView.
        configureWebView(webView);
    }

    private void loadContent() {
        NLog.i(tag, "loadContent url %s", url);

        // Rebuilt on every load, so a retry picks up the language LanguageProvider reports now,
        // not the language field read in onCreate.
        url = buildUrl();
        if (webView != null) {
            // Offline: the task is not started, and the loading overlay and WebView are swapped
            // for the error panel with the ut message.
            if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
                loadingLayout.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                errorText.setText(ResourceUtils.getString3(R.string.ut));
            } else {
                loadTask.execute();// 获取隐私政策地址后加载
            }
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Detach and stop the WebView before destroy() so it no longer sits in the view tree
            // or keeps loading.
            WebViewUtils.removeWebViewJsInterfaces(webView);
            webView.setWebChromeClient(null);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            // Cancelling makes AsyncTask skip onPostExecute, so loadPolicy does not call loadUrl
            // on the destroyed WebView.
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.je:
                // A task runs only once, so the retry loads through a new one.
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Retry reruns the full loadContent path, including the network check and a fresh
                // address fetch.
                loadTask = new PrivacyLoadTask(this);
                loadContent();
                break;
        }
    }

    // 独立网页配置处理
    protected void configureWebView(WebView webView) {

    }

    /**
     * Stores the address in the url field as well as returning it; PrivacyLoadTask falls back to
     * that field.
     */
    protected String buildUrl() {
        url = getPrivacyUrl();
        return url;
    }

    /**
     * Language "zh" gives baseUrl followed by "policycn.html"; any other language gives baseUrl
     * followed by "policyen.html". The result stays "" only if an exception is caught.
     */
    public String getPrivacyUrl() {
        String url = "";
        try {
            if ("zh".equals(LanguageProvider.getLanguage(SpaceApplication.getContext()))) {
                url = baseUrl + "policycn.html";
            } else {
                url = baseUrl + "policyen.html";
            }
            NLog.i(tag, " privacy url %s", url);
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }

        return url;
    }
}
