/*
 * Fetches a policy address off the main thread through the activity's PrivacyLineLoader, then
 * loads it into the activity's WebView on the main thread. It falls back to the activity's url
 * when the fetch throws, returns null, or carries empty data.
 */
package com.ralrobex.spaceplus.setting.privacy;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralrobex.spaceplus.setting.privacy.bean.PrivacyResponseBean;

class PrivacyLoadTask extends AsyncTask<Void, Void, String> {
    final PrivacyActivity activity;

    PrivacyLoadTask(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchPolicyUrl(params);

    }

    @Override
    protected void onPostExecute(String result) {
        loadPolicy(result);
    }

    protected String fetchPolicyUrl(Void... params) {
        String url = "";
        try {
            PrivacyResponseBean bean = activity.privacyData.fetchPrivacyLine();
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.data)) {
                    url = bean.data;
                }
            }

        } catch (Exception e) {
            // 获取失败时返回空地址，改用默认地址
        }
        return url;
    }

    protected void loadPolicy(String result) {
        // An empty result stands for every failure, because fetchPolicyUrl catches exceptions and
        // returns "" instead of throwing.
        if (TextUtils.isEmpty(result)) {
            activity.webView.loadUrl(activity.url);
        } else {
            activity.webView.loadUrl(result);
        }

    }

}
