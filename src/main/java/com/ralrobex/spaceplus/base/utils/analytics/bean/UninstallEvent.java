package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Uninstall event: the package, two values whose meaning depends on the action (leftover size and
 * time, or counts), and whether the accessibility service was on ("2") or off ("1").
 */
public class UninstallEvent extends AnalyticsEvent2 {
    @Expose @SerializedName("eventname") public String mName = "space_uninstall";
    @Expose @SerializedName("type") public String mType;
    @Expose @SerializedName("pkgname") public String mPkgName;
    @Expose @SerializedName("value1") public String mValue1;
    @Expose @SerializedName("value2") public String mValue2;
    @Expose @SerializedName("action") public String mAction;
    @Expose @SerializedName("access") public String mAccess;

    /**
     * Six Strings in a row: a swapped argument compiles and silently sends the value under the
     * wrong key.
     */
    public UninstallEvent(String type, String pkgName, String value1, String value2, String action, String access) {
        mType = type;
        mPkgName = pkgName;
        mValue1 = value1;
        mValue2 = value2;
        mAction = action;
        mAccess = access;
    }
}
