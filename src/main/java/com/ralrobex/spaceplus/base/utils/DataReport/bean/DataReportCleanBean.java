/*
 * Holds the string constants used when reporting cleaning-related analytics. They cover event
 * names for cleaning, deep cleaning, big files, antivirus and pre-scan, and codes for entry point,
 * scan type, scan state and scan action. The codes are plain numeric strings, and several groups
 * reuse the same values, so a code only has meaning together with the event and field it is sent
 * with.
 */
package com.ralrobex.spaceplus.base.utils.DataReport.bean;

import com.ralrobex.spaceplus.base.utils.analytics.bean.AnalyticsBaseBean;

public class DataReportCleanBean extends AnalyticsBaseBean {
	//gp渠道
	public static final String EVENT_GP_INSTALL = "space_entry";
	//删除垃圾
	public static final String EVENT_SPACE_CLEAN = "space_clean";
	public static final String EVENT_SPACE_CLEAN_NO = "space_clean_no";
	public static final String EVENT_SPACE_CLEAN_ALL = "space_clean_all";
	//深度清理
	public static final String EVENT_DEEP_CLEAN = "space_deep_clean";
	public static final String EVENT_DEEP_CLEAN_ALL = "space_deep_clean_all";
	public static final String EVENT_DEEP_CLEAN_MORE = "space_deep_clean_more";
	public static final String EVENT_CLEAN_MORE = "space_clean_more";
	public static final String EVENT_BIG_FILE = "space_big_file";
	//病毒查杀
	public static final String EVENT_ANTIVIRUS = "space_antivirus_new";
	public static final String EVENT_ANTIVIRUS_ALL = "space_antivirus_all";
	/**
	 * This name joins "deep" and "clean" without a separator, so it is a different event from
	 * space_deep_clean above.
	 */
	public static final String EVENT_DEEP_CLEAN_NEW = "space_deep_cleannew";
	public static final String EVENT_SPACE_PREP_SCAN = "space_prep_scan";


	/**
	 * 入口类型
	 */
	public static final String ENTRY_TYPE_HOME_CIRCLE = "1";
	public static final String ENTRY_TYPE_HOME_TEXT = "2";
	public static final String ENTRY_TYPE_NOTIFICATION_BAR = "3";
	public static final String ENTRY_TYPE_DIALOG_LEFT = "4";
	/**
	 * The junk-flow entry codes start again at 1 and reuse the home entry values, so HOME_CIRCLE
	 * and JUNK_SCANNING_ACTIVITY have the same value.
	 */
	public static final String ENTRY_TYPE_JUNK_SCANNING_ACTIVITY = "1";
	public static final String ENTRY_TYPE_JUNK_SCAN_FINISH_ACTIVITY = "2";
	public static final String ENTRY_TYPE_JUNK_CLEANING_ACTIVITY = "3";
	public static final String ENTRY_TYPE_JUNK_CLEAN_FINISH_ACTIVITY = "4";
	/**
	 * Entry codes 5 and 14 are not defined in this class.
	 */
	public static final String ENTRY_TYPE_QUICKSHORT = "6";
	public static final String ENTRY_TYPE_HISTORY = "7";

	public static final String ENTRY_TYPE_ME_HISTORY ="8";
	public static final  String ENTRY_TYPE_ANTIVIRUS = "10";
	/**
	 * BOOSTFINISH is 9 even though it is declared after ANTIVIRUS at 10, so the order in the
	 * source does not follow the values.
	 */
	public static final String ENTRY_TYPE_BOOSTFINISH = "9";
	public static final String ENTRY_TYPE_CPUCHECK = "11";
	public static final String ENTRY_TYPE_DEVICE_CIRCLE_VIEW = "12";
	public static final String ENTRY_TYPE_DEVICE_CLICK_BUTTON = "13";
	public static final String ENTRY_TYPE_QUICK_NOTIFICATION_BAR = "15";




	//扫描类型
	public static final String SCAN_TYPE_SYSCACHE = "1";
	public static final String SCAN_TYPE_SDCACHE = "2";
	public static final String SCAN_TYPE_LEFTCACHE = "3";
	public static final String SCAN_TYPE_ADVCACHE = "4";
	public static final String SCAN_TYPE_APKCACHE = "5";
	/**
	 * The app scan types start again at 1 and clash with SYSCACHE through ADVCACHE. PROCESS then
	 * jumps to 7, so 5 and 6 are not used in this group.
	 */
	public static final String SCAN_TYPE_APPCACHE = "1";
	public static final String SCAN_TYPE_APPLEFT = "2";
	public static final String SCAN_TYPE_APPUNINSTALL = "3";
	public static final String SCAN_TYPE_BIGFLE = "4";
	public static final String SCAN_TYPE_PROCESS = "7";
	public static final String SCAN_TYPE_TEMPFILE = "8";
	public static final String SCAN_TYPE_LOGFILE = "9";




	/**
	 * 扫描状态
	 */
	public static final String SCAN_FIRST = "1";
	/**
	 * SCAN_FIRST and SCAN_NORMAL share the value 1, so a receiver cannot tell a first scan from a
	 * normal one by this value.
	 */
	public static final String SCAN_NORMAL = "1";
	public static final String SCAN_PRESCAN = "2";
	/**
	 * 扫描的action
	 */
	public static final String ACTION_SCAN_START = "1";
	public static final String ACTION_SCAN_FINISH = "2";
	public static final String ACTION_SCAN_STOP = "3";
	public static final String ACTION_SCAN_BACK = "4";
	public static final String ACTION_SCAN_HOME = "5";

	/**
	 * 深度扫描的action
	 */
	public static final String ACTION_DEEPSCAN_START = "1";
	/**
	 * The deep-scan action codes reuse 1 to 5 with different meanings from 3 onward; for example,
	 * 3 means STOP for a plain scan but BREAK here.
	 */
	public static final String ACTION_DEEPSCAN_FINISH = "2";
	public static final String ACTION_DEEPSCAN_BREAK = "3";
	public static final String ACTION_DEEPSCAN_HOME = "4";
	public static final String ACTION_DEEPSCAN_CLEAN = "5";

	/**
	 * 清理
	 */
	public static final String ACTION_CLEAN_END = "6";

	/**
	 * 自动清理
	 */
	public static final String ACTION_AUTO_SCAN_START = "9";
	/**
	 * Automatic actions use 9 to 11 and one-key clean uses 12, after ACTION_CLEAN_END at 6; no
	 * action code here is 7 or 8.
	 */
	public static final String ACTION_AUTO_CLEAN_END = "10";
	public static final String ACTION_AUTO_SCAN_FINISH = "11";

	/**
	 * 一键清理
	 */
	public static final String ACTION_ONE_KEY_CLEAN= "12";
}
