package com.ralrobex.spaceplus.main.notification.bean;

/**
 * One notification to post: its texts, its id (11 to 17 by kind) and what is reported about it.
 */
public class NotificationModel {
    public CharSequence mTitle;
    public CharSequence mTickerTitle;
    public CharSequence mContent;
    public CharSequence mRightButtonText;
    public int mNotifyId;
    public int mPendingIntentRequestCode;
    public String mReportMsg;
    public String mReportType;
    public String mReportValue;

    @Override
    public String toString() {
        // Only id, title and report message appear here; the other texts and report fields are
        // left out.
        return "NotificationModel{id=" + mNotifyId + ", title=" + mTitle + ", report=" + mReportMsg + "}";
    }
}
