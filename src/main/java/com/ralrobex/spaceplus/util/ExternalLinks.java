package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;

/**
 * Opens pages outside the app: the store, the community pages, web links and mail.
 */
public class ExternalLinks {
    private static final String STORE_PACKAGE = "com.android.vending";

    public static boolean openUrl(Context context, String url) {
        // Nothing checks that an app handles the url; startActivity reports false when none does.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return ActivityLauncher.startActivity(context, intent);
    }

    public static boolean openFacebookPage(Context context) {
        return openUrl(context, context.getString(R.string.util_facebook_page));
    }

    public static boolean openGooglePlusPage(Context context) {
        return openUrl(context, context.getString(R.string.util_google_plus_page));
    }

    /**
     * The package's store page, in the store app when it is installed, else in the browser. The
     * referrer, already URL-encoded and starting with '&', is appended as it is.
     */
    public static boolean openGooglePlay(Context context, String packageName, String referrer) {
        // Example: package "a.b" with referrer "&referrer=x" gives "details?id=a.b&referrer=x".
        String query = "details?id=" + packageName + (TextUtils.isEmpty(referrer) ? "" : referrer);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query));
        // Pinned to the store package so another app that handles market links does not open
        // instead.
        market.setPackage(STORE_PACKAGE);
        // Resolved first so a device without the store falls back to the web page instead of
        // failing.
        if (market.resolveActivity(context.getPackageManager()) != null
                && ActivityLauncher.startActivity(context, market)) {
            return true;
        }
        // The same query goes to the web page, so the referrer is kept.
        return openUrl(context, "https://play.google.com/store/apps/" + query);
    }

    /**
     * This app's store page, where users rate it.
     */
    public static boolean openRatePage(Context context) {
        return openGooglePlay(context, context.getPackageName(), null);
    }

    public static boolean sendEmail(Context context, String address) {
        // ACTION_SENDTO with a mailto uri reaches only apps that send mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        return ActivityLauncher.startActivity(context, intent);
    }
}
