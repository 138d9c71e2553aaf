/*
 * Notification analytics event whose fields are written under short JSON keys such as action, type
 * and notifytype. The three constructors add fields in layers: all of them set action, type and
 * content, the second adds the report time, and the third also adds notify type and value. Any
 * field a shorter constructor skips stays null. toJson uses DataReporter's shared Gson with the
 * runtime class.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationEvent extends AnalyticsEvent2 {
    @Expose
    @SerializedName("eventname")
    public String mName = "spac_notification";
    @Expose
    @SerializedName("action")
    public String mAction;

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("content")
    public String mContent;

    @Expose
    @SerializedName("notificationtime")
    public String mReportTime;

    @Expose
    @SerializedName("notifytype")
    public String mNotifyType;

    @Expose
    @SerializedName("value")
    public String mValue;

    public NotificationEvent(String action, String type, String content) {
        this.mAction = action;
        this.mType = type;
        this.mContent = content;
    }

    public NotificationEvent(String action, String type, String content, String reporttime) {
        this.mAction = action;
        this.mType = type;
        this.mContent = content;
        this.mReportTime = reporttime;
    }


    public NotificationEvent(String action, String type, String content, String reporttime,
                             String notifyType, String value) {
        this.mAction = action;
        this.mType = type;
        this.mContent = content;
        this.mReportTime = reporttime;
        this.mNotifyType = notifyType;
        this.mValue = value;
    }

    /**
     * Passing getClass() makes Gson serialize by the runtime type, so a subclass's own fields are
     * included as well.
     */
    @Override
    public String toJson() {
        return DataReporter.getGson().toJson(this, getClass());
    }

}
