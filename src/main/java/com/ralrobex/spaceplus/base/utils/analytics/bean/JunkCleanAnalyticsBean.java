/*
 * Plain Gson-annotated holder for six junk cache category values, each stored as a string, with no
 * logic.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.google.gson.annotations.Expose;

public class JunkCleanAnalyticsBean {
    @Expose
    public String apkCache;
    @Expose
    public String appCache;
    @Expose
    public String uninstallCache;
    @Expose
    public String systemCache;
    @Expose
    public String memoryCache;
    @Expose
    public String adCache;
}
