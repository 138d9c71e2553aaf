package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How long a screen stayed open, in milliseconds, with the page it was opened from.
 */
public class PageTimeEvent extends AnalyticsEvent2 {
    @Expose @SerializedName("eventname") public String mName = "space_page_time";
    @Expose @SerializedName("from") public String mFrom;
    @Expose @SerializedName("pageid") public String mPageId;
    /*** 停留时间*/
    @Expose @SerializedName("staytime") public String mStayTime;

    /**
     * All three strings are sent as given; no formatting or null check is done here.
     */
    public PageTimeEvent(String from, String pageId, String stayTime) {
        mFrom = from;
        mPageId = pageId;
        mStayTime = stayTime;
    }
}
