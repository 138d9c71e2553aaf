/*
 * Notice-bar configuration: one shared CommonProperties block plus a list of NoticeBarInfoBean
 * entries, each with its own id, switch, timing, thresholds and priority. Every field is a String,
 * even those that read as counts or times, so callers must parse them and handle null. toString
 * nests the text of both parts.
 */
package com.ralrobex.spaceplus.setting.junk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeBarInfoDataBean implements Serializable {

	public CommonProperties commonProperties;
	/**
	 * Typed as ArrayList rather than List; when null, toString prints "null" for it.
	 */
	public ArrayList<NoticeBarInfoBean> noticeBarInfoList;

	/**
	 * This class is Serializable, like the enclosing class, so a NoticeBarInfoDataBean with a
	 * non-null commonProperties can be serialized.
	 */
	public static class CommonProperties implements Serializable {
		/**
		 * These five settings apply to the whole list rather than to one entry, and nothing here
		 * converts or checks them.
		 */
		public String dayMaxNumber;
		public String dayMinInterval;
		public String processSurvivalTime;
		public String noticeBeginTime;
		public String noticeStopTime;

		@Override
		public String toString() {
			return "CommonProperties{" +
					"dayMaxNumber='" + dayMaxNumber + '\'' +
					", dayMinInterval='" + dayMinInterval + '\'' +
					", processSurvivalTime='" + processSurvivalTime + '\'' +
					", noticeBeginTime='" + noticeBeginTime + '\'' +
					", noticeStopTime='" + noticeStopTime + '\'' +
					'}';
		}
	}


	/**
	 * All twelve fields are Strings with no validation here, so any value absent from the source
	 * stays null and prints as null in toString.
	 */
	public static class NoticeBarInfoBean implements Serializable{
		public String id;
		public String barSwitch;
		public String beginTime;
		public String day;
		public String dayFrequency;
		public String freeSpace;
		public String freeSpaceFrequency;
		public String hoursLater;
		public String noticeType;
		public String priority;
		public String size;
		public String sizeFrequency;



		@Override
		public String toString() {
			return "NoticeBarInfoBean{" +
					"id='" + id + '\'' +
					", barSwitch='" + barSwitch + '\'' +
					", beginTime='" + beginTime + '\'' +
					", day='" + day + '\'' +
					", dayFrequency='" + dayFrequency + '\'' +
					", freeSpace='" + freeSpace + '\'' +
					", freeSpaceFrequency='" + freeSpaceFrequency + '\'' +
					", hoursLater='" + hoursLater + '\'' +
					", noticeType='" + noticeType + '\'' +
					", priority='" + priority + '\'' +
					", size='" + size + '\'' +
					", sizeFrequency='" + sizeFrequency + '\'' +
					'}';
		}
	}

	@Override
	public String toString() {
		return "NoticeBarInfoDataBean{" +
				"commonProperties=" + commonProperties +
				", noticeBarInfoList=" + noticeBarInfoList +
				'}';
	}
}
