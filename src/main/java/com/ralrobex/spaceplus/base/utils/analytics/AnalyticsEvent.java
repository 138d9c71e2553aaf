package com.ralrobex.spaceplus.base.utils.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A counted user action named by a "category,action,label" code such as "3,7,5", with an optional
 * value and flag.
 */
public class AnalyticsEvent extends AnalyticsEvent2 {
    @Expose
    @SerializedName("eventname")
    public String mName = "space_action";
    @Expose
    @SerializedName("category")
    public String mCategory;
    @Expose
    @SerializedName("action")
    public String mAction;
    @Expose
    @SerializedName("label")
    public String mLabel;
    @Expose
    @SerializedName("value")
    public String mValue;
    @Expose
    @SerializedName("flag")
    public String mFlag;

    public AnalyticsEvent(String code) {
        // Limit -1 keeps empty parts: "3,,5" gives action "" and label "5". Parts that are missing
        // stay null. A null code throws.
        String[] parts = code.split(",", -1);
        mCategory = parts[0];
        mAction = parts.length > 1 ? parts[1] : null;
        mLabel = parts.length > 2 ? parts[2] : null;
    }

    public AnalyticsEvent(String code, String value) {
        this(code);
        mValue = value;
    }

    public AnalyticsEvent(String code, String value, int flag) {
        this(code, value);
        // The flag is sent as text: 1 becomes "1".
        mFlag = String.valueOf(flag);
    }
}
