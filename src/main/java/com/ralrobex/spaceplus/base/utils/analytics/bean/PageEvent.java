package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user action on a screen: the page it came from, the page it happened on, the item (label),
 * the kind of action and an optional value.
 */
public class PageEvent extends AnalyticsEvent2 {
    @Expose @SerializedName("eventname") public String mName = "space_page";
    /*** 来源页面*/
    @Expose @SerializedName("from") public String mFrom;
    /*** 当前页面*/
    @Expose @SerializedName("pageid") public String mPageId;
    /*** 操作项*/
    @Expose @SerializedName("label") public String mLabel;
    /*** 操作类型*/
    @Expose @SerializedName("type") public String mType;
    /*** 值*/
    @Expose @SerializedName("value") public String mValue;

    /**
     * value stays null in this form.
     */
    public PageEvent(String from, String pageId, String label, String type) {
        mFrom = from;
        mPageId = pageId;
        mLabel = label;
        mType = type;
    }

    /**
     * Delegates, so both forms set the first four fields the same way.
     */
    public PageEvent(String from, String pageId, String label, String type, String value) {
        this(from, pageId, label, type);
        mValue = value;
    }
}
