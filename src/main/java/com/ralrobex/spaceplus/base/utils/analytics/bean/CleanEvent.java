package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Junk scan and clean event; scanid ties together the events of one scan.
 */
public class CleanEvent extends AnalyticsEvent2 {
    /**
     * The event name is fixed per class; the key strings, "cleansite" included, are what is sent.
     */
    @Expose @SerializedName("eventname") public String mName = "space_clean";
    /***进入来源*/
    @Expose @SerializedName("entry") public String mEntry;
    /*** 动作*/
    @Expose @SerializedName("action") public String mAction;
    /*** 扫描id*/
    @Expose @SerializedName("scanid") public String mScanId;
    /*** 扫描时间*/
    @Expose @SerializedName("scantime") public String mScantime;
    /*** 选中大小*/
    @Expose @SerializedName("checksize") public String mCheckedSize;
    /*** 清理大小*/
    @Expose @SerializedName("cleansite") public String mCleanSize;
    /*** 残留大小*/
    @Expose @SerializedName("residualsize") public String mResidualSize;
    /*** 缓存大小*/
    @Expose @SerializedName("cachesize") public String mCacheSize;
    /*** 清理结果*/
    @Expose @SerializedName("result") public String mResult;
    /*** 扫描总大小*/
    @Expose @SerializedName("total") public String mTotal;
    /*** 扫描方式*/
    @Expose @SerializedName("scantype") public String mScanType1;

    /**
     * Clean-result form: residual, cache, total and scantype stay null.
     */
    public CleanEvent(String entry, String action, String scanId, String scantime, String checkedSize,
                      String cleanSize, String result) {
        mEntry = entry;
        mAction = action;
        mScanId = scanId;
        mScantime = scantime;
        mCheckedSize = checkedSize;
        mCleanSize = cleanSize;
        mResult = result;
    }

    /**
     * Scan-result form: the size is split into residual and cache plus a total; cleansite stays
     * null.
     */
    public CleanEvent(String entry, String action, String scanId, String scantime, String checkedSize,
                      String residualSize, String cacheSize, String result, String total) {
        mEntry = entry;
        mAction = action;
        mScanId = scanId;
        mScantime = scantime;
        mCheckedSize = checkedSize;
        mResidualSize = residualSize;
        mCacheSize = cacheSize;
        mResult = result;
        mTotal = total;
    }

    /**
     * scantype is set only here, never by a constructor.
     */
    public void setmScanType1(String scanType) {
        mScanType1 = scanType;
    }
}
