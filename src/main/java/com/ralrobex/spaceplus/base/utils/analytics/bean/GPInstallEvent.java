/*
 * Holds one entry code for an event named space_entry; both fields are public and annotated for
 * Gson serialization.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GPInstallEvent extends AnalyticsEvent2 {
    @Expose
    @SerializedName("eventname")
    public String mName = "space_entry";
    @Expose
    public String entry;

    public GPInstallEvent(String entry) {
        this.entry = entry;
    }
}
