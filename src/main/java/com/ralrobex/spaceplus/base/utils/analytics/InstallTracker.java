package com.ralrobex.spaceplus.base.utils.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.GPInstallEvent;

/**
 * Records where an install came from: the store's install-referrer broadcast carries the referrer,
 * whose utm_source (or the whole referrer when it has none) is reported as the entry.
 */
public class InstallTracker {

    public InstallTracker(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        // No referrer means no event at all.
        if (TextUtils.isEmpty(referrer)) {
            return;
        }
        String decoded = Uri.decode(referrer);
        // The leading "?" makes the decoded referrer parse as a query string, e.g.
        // "utm_source=x&utm_medium=y" gives "x".
        String source = Uri.parse("?" + decoded).getQueryParameter("utm_source");
        DataReporter.getInstance().report(new GPInstallEvent(TextUtils.isEmpty(source) ? decoded : source));
    }
}
