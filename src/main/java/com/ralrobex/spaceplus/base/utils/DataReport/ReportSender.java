/*
 * Defines how analytics events are sent, either one at a time or as a list with a realtime flag.
 */
package com.ralrobex.spaceplus.base.utils.DataReport;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;

import java.util.List;

/**
 * 数据上报
 */
public interface ReportSender {
    /**
     * 发送事件
     */
    void reportEvent(AnalyticsEvent2 event);


    void reportEvents (final List<AnalyticsEvent2> eventList, boolean isRealtime);
}
