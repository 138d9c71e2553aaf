package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A start of the app and what started it (launcher, notification, shortcut...).
 */
public class StartEvent extends AnalyticsEvent2 {
    @Expose @SerializedName("eventname") public String mName = "space_start";
    /*** 启动来源*/
    @Expose @SerializedName("from") public String mFrom;

    /**
     * The only value besides the fixed event name, sent as given.
     */
    public StartEvent(String from) {
        mFrom = from;
    }
}
