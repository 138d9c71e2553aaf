package com.ralrobex.spaceplus.base.utils.analytics;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.AnalyticsBaseBean;

/**
 * An event for the report server: the common fields of AnalyticsBaseBean plus the exposed fields
 * of the event class, written as one JSON object.
 */
public class AnalyticsEvent2 extends AnalyticsBaseBean {

    public String toJson() {
        // Passing getClass() writes the runtime subclass's exposed fields, not only those declared
        // here.
        return DataReporter.getGson().toJson(this, getClass());
    }
}
