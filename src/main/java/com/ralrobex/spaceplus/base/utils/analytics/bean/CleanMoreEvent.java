/*
 * Holds one analytics record tagged space_clean_more, with eight string values such as entry,
 * action, scan time and cleaned size. The constructor fills these values, and toJson turns the
 * object into JSON through DataReporter's shared Gson, using each SerializedName as the key.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CleanMoreEvent extends AnalyticsEvent2 {
	@Expose @SerializedName("eventname") public String mName = "space_clean_more";
	
	/***进入来源*/
	@Expose @SerializedName("entry")public String mEntry;
	/*** 动作*/
	@Expose @SerializedName("action")public String mAction;
	/*** 扫描时间*/
	@Expose @SerializedName("scantime")public String mScantime;
	/***首次进入标记*/
	@Expose @SerializedName("first")public String mFirst;
	/*** 总占用内存*/
	@Expose @SerializedName("total")public String mTotal;
	/*** 扫描项*/
	@Expose @SerializedName("scantype")public String mScanType;
	/*** 建议清理项*/
	@Expose @SerializedName("suggest")public String mSuggest;		
	/*** 清理掉的内存*/
	@Expose @SerializedName("cleansite")public String mCleanSize;
	
	/**
	 * Arguments come in a different order from the fields: first comes before scanTime, and
	 * suggest comes before total and scanType, so callers must follow this parameter list.
	 */
	public  CleanMoreEvent( String entry,  String action,  String first , String scanTime,String suggest,String total,String scanType,String cleanSize ) {
	
		mEntry = entry;
		mAction = action;
		mScantime = scanTime;
		mFirst = first;
		mTotal = total;
		mScanType = scanType;
		mSuggest = suggest;
		mCleanSize = cleanSize;
	}
	@Override
	public String toJson(){
		Gson gson = DataReporter.getGson();
		// Passing getClass() makes Gson serialize this object by its runtime class.
		return gson.toJson(this, this.getClass());
	}
}
