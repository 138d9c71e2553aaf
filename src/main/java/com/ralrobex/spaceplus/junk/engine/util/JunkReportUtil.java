package com.ralrobex.spaceplus.junk.engine.util;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;

/**
 * Reports what the user keeps from the junk list (white list, ignore): category 3 (junk),
 * action 5, with what was kept as label and value; action is the screen's code.
 */
public class JunkReportUtil {

    private static void report(String action, String label, String value) {
        // The event key is "3,5," followed by action; the label says which kind of item was kept.
        AnalyticsEvent event = new AnalyticsEvent("3,5," + action, value);
        event.mLabel = label;
        AnalyticsManager.getInstance().sendEvent(event);
    }

    public static void reportAppJunk(String action, AppJunkInfo info, int index) {
        if (info != null) {
            // The value joins the path and index with a colon, e.g. index 2 gives "<path>:2".
            report(action, "app", info.getPath() + ":" + index);
        }
    }

    public static void reportApkJunk(String action, APKModel apk) {
        if (apk != null) {
            report(action, "apk", apk.getPackageName());
        }
    }

    public static void reportWhiteList(String action, int sourceId, int sourceType) {
        // The value is "type:id", e.g. sourceType 1 and sourceId 42 give "1:42".
        report(action, "cache", sourceType + ":" + sourceId);
    }

    public static void reportProcess(String action, ProcessModel model) {
        if (model != null) {
            report(action, "process", model.getPackageName());
        }
    }
}
