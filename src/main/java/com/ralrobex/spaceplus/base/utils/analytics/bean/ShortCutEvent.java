/*
 * Event for a package and a type code, serialized through DataReporter's shared Gson. The
 * two-argument constructor fixes the event name to space_icon, while the no-argument one leaves
 * every field null, so callers must set the name, package and type through the setters.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShortCutEvent extends AnalyticsEvent2 {
    @Expose
    @SerializedName("eventname")
    public String mName;
    @Expose
    @SerializedName("pkgname")
    public String pkgname;

    @Expose
    @SerializedName("type")
    public String type;

    public void setName(String name) {
        this.mName = name;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ShortCutEvent() {

    }

    public ShortCutEvent(String pkgname, String type) {
        this.mName = "space_icon";
        this.pkgname = pkgname;
        this.type = type;

    }

    @Override
    public String toJson() {
        return DataReporter.getGson().toJson(this, getClass());
    }

}
