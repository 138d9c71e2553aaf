/*
 * Forwards single events and event lists to the AnalyticsManager singleton, and catches every
 * Exception and Error so that a reporting failure is dropped rather than thrown to the caller.
 */
package com.ralrobex.spaceplus.base.utils.DataReport;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;

import java.util.List;

/**
 * 交给统计模块上报数据，异常一律忽略
 */

public class AnalyticsReportSender implements ReportSender {

    @Override
    public void reportEvent(AnalyticsEvent2 event) {
        try {
            com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager.getInstance().sendEvent(event);
        } catch (Exception | Error e) {
        }
    }

    @Override
    public void reportEvents(final List<AnalyticsEvent2> eventList, boolean isRealtime) {
        try {
            // The list and the realtime flag are passed on as given, with no null or empty check
            // here.
            com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager.getInstance().sendEvents(eventList,isRealtime);
        } catch (Exception | Error e) {
        }
    }
}
