/*
 * Holds one analytics record tagged space_clean_no for a single item: its type, scan type, package
 * name, path and size, all as strings. toJson serializes it through DataReporter's shared Gson,
 * using each SerializedName as the key.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CleanNoEvent extends AnalyticsEvent2 {
	@Expose @SerializedName("eventname") public String mName = "space_clean_no";
	/*** 清理类型*/
	@Expose @SerializedName("type")public String mType;
	/*** 扫描项*/
	@Expose @SerializedName("scantype")public String mScanType;
	/*** app包名*/
	@Expose @SerializedName("pkg")public String mPkg;
	/*** 缓存路径*/
	@Expose @SerializedName("path")public String mPath;
	/*** 缓存大小*/
	@Expose @SerializedName("size")public String mSize;
	
	/**
	 * The first argument is the scan type and the second is the type, the reverse of the field
	 * order.
	 */
	public  CleanNoEvent( String scantype,  String type,  String pkg , String path,String size) {
	
		mType = type;
		mScanType = scantype;
		mPkg = pkg;
		mPath = path;
		mSize = size;
	}
	@Override
	public String toJson(){
		Gson gson = DataReporter.getGson();
		return gson.toJson(this, this.getClass());
	}
}
