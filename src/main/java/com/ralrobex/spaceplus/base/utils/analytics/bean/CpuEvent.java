/*
 * Holds one analytics record tagged space_cpu with entry, action, scan time, suggestion, clean
 * time, cleaned size and temperature, all as strings. The constructor fills them, and toJson
 * serializes the object through DataReporter's shared Gson, keyed by each SerializedName.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CpuEvent extends AnalyticsEvent2 {
	@Expose @SerializedName("eventname") public String mName = "space_cpu";

	
	/***进入来源*/
	@Expose @SerializedName("entry")public String mEntry;
	/*** 动作*/
	@Expose @SerializedName("action")public String mAction;
	/*** 扫描时间*/
	@Expose @SerializedName("scantime")public String mScantime;
	/*** 建议项*/
	@Expose @SerializedName("suggest")public String mSuggest;
	/*** 清理时间*/
	@Expose @SerializedName("cleantime")public String mCleanTime;
	/*** 清理内存*/
	@Expose @SerializedName("cleansite")public String mCleanSize;
	/*** 手机温度*/
	@Expose @SerializedName("temperature")public String mTemperature;
	
	/**
	 * Parameters follow the field order one to one, so each value lands in the field at the same
	 * position.
	 */
	public  CpuEvent( String entry,  String action,  String scantime,String suggest,
			String cleantime,String cleansite,String temperature) {
		mEntry = entry;
		mAction = action;
		mScantime = scantime;
		mSuggest = suggest;
		mCleanTime = cleantime;
		mCleanSize = cleansite;
		mTemperature = temperature;
	}
	@Override
	public String toJson(){
		Gson gson = DataReporter.getGson();
		return gson.toJson(this, this.getClass());
	}
}
