package com.ralrobex.spaceplus.util.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.ralrobex.spaceplus.app.SpaceApplication;

import java.util.Map;

/**
 * Builds the app's event hits for the analytics tracker and sends them. The hit's action names
 * what the user did, e.g. "Junk_Clean".
 */
public class GoogleAnalyticsHelper {
    /**
     * Every hit from this class carries this category; only the action and label tell events
     * apart.
     */
    public static final String CATEGORY = "Action";
    /** Hit parameter of the event value. */
    public static final String PARAM_VALUE = "&ev";

    public static Map<String, String> buildEventParams(String action) {
        return new HitBuilders.EventBuilder().setCategory(CATEGORY).setAction(action).build();
    }

    public static Map<String, String> buildEventParamsWithLabel(String action, String label) {
        return new HitBuilders.EventBuilder().setCategory(CATEGORY).setAction(action).setLabel(label).build();
    }

    /**
     * Takes the maps from the build methods above, with PARAM_VALUE added when needed.
     */
    public static void sendHit(Map<String, String> params) {
        SpaceApplication.getInstance().getTracker().send(params);
    }
}
