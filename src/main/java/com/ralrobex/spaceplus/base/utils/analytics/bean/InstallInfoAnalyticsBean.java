/*
 * Plain Gson-annotated holder for a package name, a time string and an integer status.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.google.gson.annotations.Expose;

public class InstallInfoAnalyticsBean {
    @Expose
    public String time;
    @Expose
    public String packageName;
    @Expose
    public int status;
}
