package com.ralrobex.spaceplus.base.utils.analytics;

import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;

import java.util.Map;

/**
 * Size reports to the analytics tracker: the label names the group and its size, the event value
 * is the size in bytes.
 */
public class AnalyticsReporter {
    public static final String ACTION_SIZE = "Size";

    public static void reportSize(long size, String label) {
        Map<String, String> params = GoogleAnalyticsHelper.buildEventParamsWithLabel(ACTION_SIZE, label);
        // The value is the decimal byte count, e.g. "1048576" for 1 MiB.
        params.put(GoogleAnalyticsHelper.PARAM_VALUE, String.valueOf(size));
        GoogleAnalyticsHelper.sendHit(params);
    }
}
