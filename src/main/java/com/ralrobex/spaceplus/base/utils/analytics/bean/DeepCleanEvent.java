/*
 * Holds one analytics record tagged space_deep_clean with entry, action, loading, scan and clean
 * times, total and cleaned sizes, scan types and per-type scan times, all as strings. The
 * constructor fills them, and toJson serializes the object through DataReporter's shared Gson,
 * keyed by each SerializedName.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeepCleanEvent extends AnalyticsEvent2 {
	@Expose @SerializedName("eventname") public String mName = "space_deep_clean";

	
	/***进入来源*/
	@Expose @SerializedName("entry")public String mEntry;
	/*** 动作*/
	@Expose @SerializedName("action")public String mAction;
	/*** 扫描时间*/
	@Expose @SerializedName("scantime")public String mScantime;
	/*** 加载时间*/
	@Expose @SerializedName("loading")public String mLoading;
	/*** 扫描占用总内存大小*/
	@Expose @SerializedName("total")public String mTotal;
	/*** 扫描项*/
	@Expose @SerializedName("scantype")public String mScanType;
	/*** 清理时间*/
	@Expose @SerializedName("cleantime")public String mCleanTime;
	/*** 清理内存大小*/
	@Expose @SerializedName("cleansite")public String mCleanSize;
	/*** 扫描各项类型用时*/
	@Expose @SerializedName("scantypetime")public String mScanTypeTime;
	
	/**
	 * Argument order differs from the fields. loading, cleantime and cleansite come before
	 * scantime, scantype and total. For example, new DeepCleanEvent(e, a, l, ct, cs, st, sty, t,
	 * stt) puts st into mScantime and t into mTotal.
	 */
	public  DeepCleanEvent( String entry,  String action,  String loading, String cleantime,
			String cleansite,String scantime,String scantype,String total,String scantypetime) {
		mEntry = entry;
		mAction = action;
		mScantime = scantime;
		mLoading = loading;
		mTotal = total;
		mScanType = scantype;
		mCleanTime = cleantime;
		mCleanSize = cleansite;
		mScanTypeTime = scantypetime;
	}
	@Override
	public String toJson(){
		Gson gson = DataReporter.getGson();
		return gson.toJson(this, this.getClass());
	}
}
