/*
 * Reports the "space_app" event carrying a package name and a type, both set once by the
 * constructor.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppEvent extends AnalyticsEvent2 {

    @Expose
    @SerializedName("eventname")
    public String mName = "space_app";
    @Expose
    @SerializedName("pkgname")
    public String pkgname;

    @Expose
    @SerializedName("type")
    public String type;

    public AppEvent(String pkg, String type) {
        this.pkgname = pkg;
        this.type = type;
    }


    /**
     * Serializes with the reporter's shared Gson using the runtime class, so subclass fields are
     * included too.
     */
    @Override
    public String toJson() {
        return DataReporter.getGson().toJson(this, this.getClass());
    }
}
