/*
 * Shows a policy page in a WebView, picking a Chinese or English page by the current language and
 * JavaScript enabled.
 */
package com.ralrobex.spaceplus.setting.about;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.api.BaseApiTask;
import com.ralsadex.mig.commonframework.config.LanguageProvider;

public class AgreementActivity extends BaseActivity {
    private WebView webView;
    private String policyUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ff);

        webView = (WebView) findViewById(R.id.wc);
        webView.loadUrl(getPolicyUrl());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
    }

    /**
     * Builds the URL from the first base URL of a new BaseApiTask plus a page name. Only an exact
     * "zh" language gets policycn.html, and every other value gets policyen.html. The result is
     * stored in policyUrl but recomputed on each call.
     */
    public String getPolicyUrl() {
        if ("zh".equals(LanguageProvider.getLanguage(this.context))) {
            this.policyUrl = new BaseApiTask().getBaseUrls()[0] + "policycn.html";
        } else {
            this.policyUrl = new BaseApiTask().getBaseUrls()[0] + "policyen.html";
        }
        return this.policyUrl;
    }
}
