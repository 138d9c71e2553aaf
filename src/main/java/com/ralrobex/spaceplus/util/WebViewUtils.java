/*
 * Removes three named JavaScript interfaces from a WebView.
 */
package com.ralrobex.spaceplus.util;

import android.webkit.WebView;

public class WebViewUtils {
    /**
     * @param webView
     */
    public static void removeWebViewJsInterfaces(WebView webView) {
        // Each removal has its own try, so a failure on one name still lets the others be removed.
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            webView.removeJavascriptInterface("accessibility");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
