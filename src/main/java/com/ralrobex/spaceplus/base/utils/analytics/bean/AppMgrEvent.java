/*
 * Holds the "space_appmanager" analytics payload, with every field set once by the constructor and
 * mapped to its JSON key through @SerializedName.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 应用监控数据结构埋点类
 */
public class AppMgrEvent extends AnalyticsEvent2 {
    
    @Expose
    @SerializedName("eventname")
    public String mName = "space_appmanager";
	
    /**
     * 入口
     */
	@Expose
	@SerializedName("entry")
	public String mEntry;
	
	/**
	 * 模块
	 */
	@Expose
	@SerializedName("type")
	public String mType;

	/**
	 * 功能点
	 */
	@Expose
	@SerializedName("action")
    public String mAction;
	
	/**
	 * 操作个数
	 */
	@Expose
	@SerializedName("number")
    public String mNumber;
	
	/**
	 * 大小
	 */
	@Expose
	@SerializedName("size")
    public String mSize;
	
	/**
	 * 卸载方式
	 */
	@Expose
	@SerializedName("uninstalltype")
    public String mUninstallType;
	
	/**
	 * The operation count is stored as its decimal text, e.g. 3 becomes "3"; size and uninstall
	 * type are kept as given.
	 */
	public AppMgrEvent(String enrty, String type, String action, int number, String size, String uninstalltype) {
		mEntry = enrty;
		mType = type;
		mAction = action;
		mNumber = String.valueOf(number);
		mSize = size;
		mUninstallType = uninstalltype;
	}

	
	/**
	 * Lists all six constructor fields for logging; the event name is left out.
	 */
	@Override
	public String toString() {
		return "AppMgrEvent{" +
				"mEntry='" + mEntry + '\'' +
				", mType='" + mType + '\'' +
				", mAction='" + mAction + '\'' +
				", mNumber='" + mNumber + '\'' +
				", mSize='" + mSize + '\'' +
				", mUninstallType='" + mUninstallType + '\'' +
				'}';
	}
}
