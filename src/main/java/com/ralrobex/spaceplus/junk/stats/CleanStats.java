package com.ralrobex.spaceplus.junk.stats;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager;

/**
 * Counts the cleans the user starts from the junk screen.
 */
public class CleanStats {

    /**
     * Counted per process: it restarts at zero with the app. The first clean sends "1".
     */
    private static int cleansStarted = 0;

    /**
     * A clean started: reported with the number of cleans of this run of the app.
     */
    public static void onCleanStart() {
        cleansStarted++;
        AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("3,3,0", String.valueOf(cleansStarted)));
    }
}
