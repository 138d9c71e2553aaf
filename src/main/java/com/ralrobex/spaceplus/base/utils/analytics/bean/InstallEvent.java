/*
 * Install event that holds an activation time under the JSON key activetime and serializes itself
 * with DataReporter's shared Gson, passing its runtime class so all of the object's fields are
 * written.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InstallEvent extends AnalyticsEvent2 {
    @Expose
    @SerializedName("eventname")
    public String mName = "space_install";
    @Expose
    @SerializedName("activetime")
    public String mActivetime;

    @Override
    public String toJson() {
        return DataReporter.getGson().toJson(this, getClass());
    }

    public InstallEvent(String activetime) {
        this.mActivetime = activetime;
    }
}
