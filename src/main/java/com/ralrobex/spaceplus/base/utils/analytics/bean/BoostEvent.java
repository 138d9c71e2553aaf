package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Memory boost event; screens fill the fields directly or through the constructors.
 */
public class BoostEvent extends AnalyticsEvent2 {
    @Expose @SerializedName("eventname") public String mName = "space_boost";
    /***进入来源*/
    @Expose @SerializedName("entry") public String mEntry;
    /*** 动作*/
    @Expose @SerializedName("action") public String mAction;
    /*** 扫描时间*/
    @Expose @SerializedName("scantime") public String mScantime;
    /*** 建议清理大小*/
    @Expose @SerializedName("suggest") public String mSuggestSize;
    /*** 扫描到的大小*/
    @Expose @SerializedName("scansize") public String mScanSize;
    /*** 申请清理大小*/
    @Expose @SerializedName("applysize") public String mApplySize;
    /*** 确认清理大小*/
    @Expose @SerializedName("confirmsize") public String mConfirmSize;
    /*** 加速时间*/
    @Expose @SerializedName("boosttime") public String mBoostTime;
    /*** 清理掉的内存*/
    @Expose @SerializedName("cleansite") public String mCleanSize;
    /*** 内存下降比例*/
    @Expose @SerializedName("percent") public String mPercent;
    /*** 超级加速开关*/
    @Expose @SerializedName("superboost") public String mSuperboost;
    /*** 自动加速开关*/
    @Expose @SerializedName("autoboost") public String mAutoBoost;

    /**
     * Leaves every field but the event name null, for screens that fill fields one by one.
     */
    public BoostEvent() {
    }

    /**
     * Scan-result form: apply, confirm, boost time, percent and suggest stay null.
     */
    public BoostEvent(String entry, String action, String scantime, String cleanSize, String scanSize,
                      String superboost, String autoBoost) {
        mEntry = entry;
        mAction = action;
        mScantime = scantime;
        mCleanSize = cleanSize;
        mScanSize = scanSize;
        mSuperboost = superboost;
        mAutoBoost = autoBoost;
    }

    /**
     * Boost-result form: scansize and suggest stay null.
     */
    public BoostEvent(String entry, String action, String scantime, String applySize, String confirmSize,
                      String boostTime, String cleanSize, String percent, String superboost, String autoBoost) {
        mEntry = entry;
        mAction = action;
        mScantime = scantime;
        mApplySize = applySize;
        mConfirmSize = confirmSize;
        mBoostTime = boostTime;
        mCleanSize = cleanSize;
        mPercent = percent;
        mSuperboost = superboost;
        mAutoBoost = autoBoost;
    }
}
