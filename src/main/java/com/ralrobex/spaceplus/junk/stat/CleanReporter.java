package com.ralrobex.spaceplus.junk.stat;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager;

/**
 * Reports each app whose cache a clean removed: category 3 (junk), action 3 (clean), with the
 * package and the bytes as value.
 */
public class CleanReporter {

    public static void reportClean(String appName, String packageName, long size) {
        // No package means nothing is sent; appName may still be null. The value is
        // "package:bytes", e.g. "<package>:1024".
        if (packageName == null) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent("3,3,1", packageName + ":" + size);
        event.mLabel = appName;
        AnalyticsManager.getInstance().sendEvent(event);
    }
}
