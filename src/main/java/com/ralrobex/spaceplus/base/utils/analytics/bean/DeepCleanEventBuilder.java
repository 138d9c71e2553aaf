/*
 * Builds and sends three kinds of deep-clean analytics events, each a Gson-annotated subclass of
 * AnalyticsEvent2 whose fields become the JSON keys. Callers get an event from a static factory
 * method, fill it through chained setters that return the same instance, then call sendEvent,
 * which hands the event to the DataReporter singleton. The static report helpers wrap this create,
 * fill and send sequence for moments such as scan start, scan finish and uninstall. The four STYPE
 * codes are shared by all three event classes as scantype values. Two of the classes build their
 * content by adding a comma-separated entry on each repeated setter call.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import android.text.TextUtils;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeepCleanEventBuilder {
    /**
     * Scan type codes written to scantype; the all and more events carry one code per event, while
     * the new event sends all four joined together.
     */
    public static String STYPE_APP_CACHE = "1";
    public static String STYPE_APP_REDIUS = "2";
    public static String STYPE_APP_UNSTALL = "3";
    public static String STYPE_BIG_FILE = "4";

    /**
     * Each factory returns a fresh instance, so content and fields set for one report never carry
     * over into the next.
     */
    public static DeepCleanNewEvent createDeepCleanNewEvent(String entry) {
        return new DeepCleanNewEvent(entry);
    }

    public static DeepCleanAllEvent createDeepCleanAllEvent() {
        return new DeepCleanAllEvent();
    }

    public static DeepCleanMoreEvent createDeepCleanMoreEvent() {
        return new DeepCleanMoreEvent();
    }

    /**
     * Event named space_deep_clean_all that records one scan type, one action code and a list of
     * content entries; content only grows on an instance, so reusing one after sendEvent would
     * resend its earlier entries.
     */
    public static class DeepCleanAllEvent extends AnalyticsEvent2 {

        /**
         * Action codes copied into the action field; this class only stores them and gives them no
         * meaning of its own.
         */
        public static final String ACTION_SCAN_START = "1";
        public static final String ACTION_SCAN_FINISH = "2";
        public static final String ACTION_BTN_CLEAN = "3";

        public static final String ACTION_EXPAND = "4";
        public static final String ACTION_COLLAPSE = "5";

        public static final String ACTION_CLEAN_DIALOG_OK = "6";
        public static final String ACTION_CLEAN_DIALOG_CANCLE = "7";

        public static final String ACTION_LEFT_BACK = "8";
        public static final String ACTION_BACK = "9";
        public static final String ACTION_HOME = "10";
        public static final String ACTION_BTN_UNINSTALLAPP = "11";

        public static final String ACTION_DIALOG_UNINSTALLAPP_OK = "12";
        public static final String ACTION_DIALOG_UNINSTALLAPP_CANCLE = "13";

        public static final String ACTION_UNINSTALLAPP_OK = "14";


        /**
         * SerializedName puts this field under the JSON key eventname, and the initializer fixes
         * the same name for every instance.
         */
        @Expose
        @SerializedName("eventname")
        private String mName = "space_deep_clean_all";
        @Expose
        private String action;
        @Expose
        private String cleansize;
        @Expose
        private String scantype;
        @Expose
        private String scantime;
        @Expose
        private String scansize;
        /**
         * Snapshot of contentStringBuffer, refreshed by every entry-adding setContent call so the
         * stored value always matches the buffer.
         */
        @Expose
        private String content;
        @Expose
        private String cleantime;
        public StringBuffer contentStringBuffer = null;

        public DeepCleanAllEvent setAction(String action) {
            this.action = action;
            return this;
        }

        public DeepCleanAllEvent setScantype(String scantype) {
            this.scantype = scantype;
            return this;
        }

        public DeepCleanAllEvent setScansize(String scansize) {
            this.scansize = scansize;
            return this;
        }

        public DeepCleanAllEvent setScantime(String scantime) {
            this.scantime = scantime;
            return this;
        }

        /**
         * Adds one entry per non-null item, in list order; a null or empty list leaves content
         * unchanged.
         */
        public DeepCleanAllEvent setContent(List<JunkChildItem> itemList) {
            if (itemList == null || itemList.size() == 0) {
                return this;
            }
            for (JunkChildItem item : itemList) {
                if (item == null) {
                    continue;
                }
                setContent(item);
            }
            return this;
        }

        /**
         * Items without a package name go through the two-argument overload, which writes an empty
         * package part, so the entry starts with a dash: title Logs and size 50 give -Logs-50.
         */
        public DeepCleanAllEvent setContent(JunkChildItem item) {
            if (item == null) {
                return this;
            }
            if (TextUtils.isEmpty(item.packageName)) {
                setContent(item.title, item.size);
            } else {
                setContent(item.packageName, item.title, item.size);
            }
            return this;
        }

        /**
         * Adds one entry per package info; null elements are skipped by the single-info overload.
         */
        public DeepCleanAllEvent setContent(ArrayList<InstalledPackageInfo> list) {
            if (list == null || list.size() == 0) {
                return null;
            }
            for (InstalledPackageInfo info : list) {
                setContent(info);
            }

            return this;
        }

        /**
         * The third entry field here is lastUsedTime, not a size: package com.a, app Maps and time
         * 1700 become com.a-Maps-1700.
         */
        public DeepCleanAllEvent setContent(InstalledPackageInfo info) {
            if (info == null) {
                return this;
            }
            setContent(info.packageName, info.appName, info.lastUsedTime);
            return this;
        }

        /**
         * Core appender that every other content setter reaches. Entries have the shape
         * pkgname-path-size and a comma precedes every entry except the first, so (com.a, Cache,
         * 100) then (com.b, Data, 20) give com.a-Cache-100,com.b-Data-20. A null string is
         * appended by StringBuffer as the text null.
         */
        public DeepCleanAllEvent setContent(String pkgname, String path, long size) {

            if (contentStringBuffer == null) {
                contentStringBuffer = new StringBuffer();
            }
            // A separator goes in only when something is already present, so the text never starts
            // with a comma.
            if (contentStringBuffer.length() > 0) {
                contentStringBuffer.append(",");
            }
            contentStringBuffer.append(pkgname)
                    .append("-")
                    .append(path)
                    .append("-")
                    .append(size);
            // Recomputed after each append because content, not the buffer, is the field marked
            // for serialization.
            content = contentStringBuffer.toString();
            return this;
        }

        public DeepCleanAllEvent setContent(String content, long size) {
            setContent("", content, size);
            return this;
        }

        public DeepCleanAllEvent setCleansize(String cleansize) {
            this.cleansize = cleansize;
            return this;
        }

        /**
         * Hands this instance to the DataReporter singleton; when and how it is delivered is up to
         * the reporter.
         */
        public void sendEvent() {
            DataReporter.getInstance().report(this);
        }


        /**
         * Sends four separate events, one per scan type, each with only scantype and the
         * scan-start action set.
         */
        public static void reportScanStartDeepCleanAllEvent() {
            DeepCleanAllEvent.reportDeepCleanAllEvent(STYPE_APP_CACHE, ACTION_SCAN_START);
            DeepCleanAllEvent.reportDeepCleanAllEvent(STYPE_APP_REDIUS, ACTION_SCAN_START);
            DeepCleanAllEvent.reportDeepCleanAllEvent(STYPE_APP_UNSTALL, ACTION_SCAN_START);
            DeepCleanAllEvent.reportDeepCleanAllEvent(STYPE_BIG_FILE, ACTION_SCAN_START);
        }

        /**
         * Builds one scan-finish event for a single group, with sortOrder choosing the scan type.
         * A null title or sortOrder 6 selects uninstall and lists packageInfoData. Sort orders 0,
         * 1 and 7 select cache, STYPE_APP_REDIUS and big file, and the group's children supply the
         * content. Any other sortOrder still sends the children as content but leaves scantype
         * unset. scantotal becomes text by string concatenation, so 4096 is sent as 4096.
         */
        public static void reportScanEndDeepCleanAllEvent(JunkGroupTitle title, String scanTime, long scantotal, ArrayList<InstalledPackageInfo> packageInfoData) {
            DeepCleanAllEvent deepCleanAllEvent = DeepCleanEventBuilder.createDeepCleanAllEvent()
                    .setScansize(scantotal + "")
                    .setScantime(scanTime)
                    .setAction(ACTION_SCAN_FINISH);
            // Testing for null first keeps the sortOrder reads below from dereferencing a null
            // title.
            if (title == null || 6 == title.sortOrder) {
                deepCleanAllEvent.setContent(packageInfoData);
                deepCleanAllEvent.setScantype(STYPE_APP_UNSTALL);
            } else {
                if (title.sortOrder == 0) {
                    deepCleanAllEvent.setScantype(STYPE_APP_CACHE);
                } else if (1 == title.sortOrder) {
                    deepCleanAllEvent.setScantype(STYPE_APP_REDIUS);
                } else if (7 == title.sortOrder) {
                    deepCleanAllEvent.setScantype(STYPE_BIG_FILE);
                }
                deepCleanAllEvent.setContent(title.getChildren());
            }
            deepCleanAllEvent.sendEvent();
        }


        /**
         * Smallest form of the event, carrying only scantype and action, with no content entries.
         */
        public static void reportDeepCleanAllEvent(String scantype, String action) {
            DeepCleanAllEvent deepCleanAllEvent = DeepCleanEventBuilder.createDeepCleanAllEvent();
            deepCleanAllEvent.setScantype(scantype)
                    .setAction(action)
                    .sendEvent();
        }


        /**
         * Same as above plus one content entry built from the item; a null item leaves content
         * empty.
         */
        public static void reportDeepCleanAllEvent(JunkChildItem junkChildItem, String scantype, String action) {
            DeepCleanAllEvent deepCleanAllEvent = DeepCleanEventBuilder.createDeepCleanAllEvent();
            deepCleanAllEvent.setContent(junkChildItem)
                    .setScantype(scantype)
                    .setAction(action)
                    .sendEvent();
        }

        /**
         * Sends nothing when info is null; otherwise sends one uninstall-success entry whose third
         * field is the app's lastUsedTime.
         */
        public static void reportDeepCleanAllEventUninstallAppOk(InstalledPackageInfo info) {
            if (info != null) {
                DeepCleanAllEvent deepCleanAllEvent = DeepCleanEventBuilder.createDeepCleanAllEvent();
                deepCleanAllEvent.setContent(info)
                        .setScantype(STYPE_APP_UNSTALL)
                        .setAction(ACTION_UNINSTALLAPP_OK)
                        .sendEvent();

            }
        }
    }

    /**
     * Event named space_deep_clean_more whose content is a comma-joined list of entries and whose
     * scantype is fixed by the first setter that supplies one.
     */
    public static class DeepCleanMoreEvent extends AnalyticsEvent2{

    	public static final String ACTITON_SCAN_END = "1";
    	public static final String ACTITON_CHECK = "2";
    	public static final String ACTITON_UN_CHECK = "3";
    	public static final String ACTITON_CLEAN = "4";
        public static final String ACTITON_UNINSTALL = "5";
        public static final String ACTITON_UNINSTALL_DIALOG_OK ="6";
        public static final String ACTITON_UNINSTALL_DIALOG_CACHE ="7";
        public static final String ACTITON_UNINSTALL_SUCCESS = "8";

        @Expose
        @SerializedName("eventname")
        private String name;
        @Expose
        private String action;
        /**
         * Starts as an empty string, so an event sent with no entries carries empty content rather
         * than null.
         */
        @Expose
        private String content="";
        @Expose
        private String scantype;

        /**
         * Per-instance accumulator behind content, so entries from one event never appear in
         * another.
         */
        StringBuilder stringBuilder= new StringBuilder();

        public DeepCleanMoreEvent() {
            setName("space_deep_clean_more");
        }

        public DeepCleanMoreEvent setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * First value wins: once scantype is non-null, later calls are ignored, so in a mixed list
         * the first item that supplies a type decides the event's scantype.
         */
        public DeepCleanMoreEvent setScantype(String scantype) {
            if(this.scantype==null){
                this.scantype=scantype;
            }
            return this;
        }

        public DeepCleanMoreEvent setAction(String action) {
            this.action = action;
            return this;
        }

        /**
         * A null info adds nothing. There is a double dash before lastUsedTime: com.a, Maps and
         * 1700 give com.a-Maps--1700.
         */
        public DeepCleanMoreEvent setInstalledPackageInfo(InstalledPackageInfo info){
            if(info!=null ){
                setContent(info.packageName + "-" + info.appName + "--" + info.lastUsedTime);
            }
            return this;
        }

        /**
         * Acts only when both junkInfo and junkItem are set. Type 3 offers STYPE_APP_REDIUS and
         * type 5 offers big file, while other types keep the current scantype. Every item that
         * passes the check still appends the entry -title-path-size.
         */
        public DeepCleanMoreEvent setJunkChildType(JunkChildItem junkChildItem){
            if(junkChildItem.junkInfo!=null && junkChildItem.junkItem!=null ){
                switch (junkChildItem.type){
                    case 3:
                        setScantype(DeepCleanEventBuilder.STYPE_APP_REDIUS);
                        break;
                    case 5:
                        setScantype(DeepCleanEventBuilder.STYPE_BIG_FILE);
                        break;
                    default:
                        break;
                }
                setContent(
                        "-" + junkChildItem.title + "-" +
                                junkChildItem.junkItem.getPath() + "-" + junkChildItem.size);
            }
            return this;
        }

        /**
         * Requires junkInfo. Type 2 offers cache and appends packageName-name-path-size, type 5
         * offers big file but appends no entry, and other types do nothing.
         */
        public DeepCleanMoreEvent setJunkSubChildType(JunkChild junkSubChild){
            if(junkSubChild.junkInfo!=null){
                switch (junkSubChild.type){
                    case 2:
                        setScantype(DeepCleanEventBuilder.STYPE_APP_CACHE);
                        setContent(junkSubChild.packageName + "-" + junkSubChild.name + "-" +
                                junkSubChild.junkItem.getPath() + "-" + junkSubChild.size);
                        break;
                    case 5:
                        setScantype(DeepCleanEventBuilder.STYPE_BIG_FILE);
                        break;
                    default:
                        break;
                }
            }
            return this;
        }

        /**
         * Dispatches each item by type: type 2 items are expanded into their children, types 3 and
         * 5 are recorded directly, and all other types are skipped.
         */
        public DeepCleanMoreEvent setJunkChildList(List<JunkChildItem> junkChildList){
            for (JunkChildItem junkChildItem : junkChildList) {
                switch (junkChildItem.type){
                    case 2:
                        setJunkSubChildList(junkChildItem.getChildren());
                        break;
                    case 3:
                    case 5:
                        setJunkChildType(junkChildItem);
                        break;
                    default:
                        break;
                }
            }
            return this;
        }

        /**
         * Appends every package and offers the uninstall type; with an empty list neither happens,
         * and a type set earlier stays in place.
         */
        public DeepCleanMoreEvent setPackageInfos( List<InstalledPackageInfo> packageInfos){
            for (InstalledPackageInfo packageInfo : packageInfos) {
                setInstalledPackageInfo(packageInfo);
                setScantype(DeepCleanEventBuilder.STYPE_APP_UNSTALL);
            }
            return this;
        }

        /**
         * Applies the sub-child rules to each element in order; an empty list changes nothing.
         */
        public DeepCleanMoreEvent setJunkSubChildList(List<JunkChild> junkSubChildList){
            for (JunkChild junkSubChild : junkSubChildList) {
                setJunkSubChildType(junkSubChild);
            }
            return this;
        }

        /**
         * Reads only the app junk info: type 1 writes path-name-path-size, types 2 and 8 write
         * -name-path-size, and other types add nothing.
         */
        public DeepCleanMoreEvent setJunkModel(JunkInfo info){
            if(info.getAppJunkInfo()!=null && info.getAppJunkInfo()!=null ){
                switch (info.getType()){
                    case 1:
                        setContent(info.getAppJunkInfo().getPath() + "-" + info.getAppJunkInfo().getName() + "-" +
                                info.getAppJunkInfo().getPath() + "-" + info.getAppJunkInfo().getSize());
                        break;
                    case 2:
                    case 8:
                        setContent( "-" + info.getAppJunkInfo().getName() + "-" + info.getAppJunkInfo().getPath()
                                + "-" + info.getAppJunkInfo().getSize());
                        break;
                    default:
                        break;
                }
            }
            return this;
        }
        /**
         * Uses the same joining rule as the all event: a comma before every entry but the first,
         * with content refreshed from the builder after each call.
         */
        public DeepCleanMoreEvent setContent(String content) {
            if(stringBuilder.length()>0){
                stringBuilder.append(",").append(content);
            }else{
                stringBuilder.append(content);
            }
            this.content = stringBuilder.toString();
            return this;
        }

        public void sendEvent() {
            DataReporter.getInstance().report(this);
        }
    }

    /**
     * Event named space_deep_cleannew tied to an entry screen code; its scantype lists every scan
     * type instead of just one.
     */
    public static class DeepCleanNewEvent extends AnalyticsEvent2 {
        /**
         * Entry codes that the constructor or setEntry store in entry.
         */
        public static final String ENTRY_TYPE_JUNK_SCANNING_ACTIVITY = "1";
        public static final String ENTRY_TYPE_JUNK_SCAN_FINISH_ACTIVITY = "2";
        public static final String ENTRY_TYPE_JUNK_CLEAN_FINISH_ACTIVITY_RECOMMEND = "3";
        public static final String ENTRY_TYPE_JUNK_CLEAN_FINISH_ACTIVITY = "4";

        public static final String ACTION_SCAN_START = "1";
        public static final String ACTION_SCAN_FINISH = "2";

        public static final String ACTION_SCANNING_LEFT_BACK = "3";
        public static final String ACTION_SCANNING_BACK = "4";
        public static final String ACTION_SCANNING_HOME = "5";

        @Expose
        @SerializedName("eventname")
        private String mName = "space_deep_cleannew";
        @Expose
        private String entry;
        @Expose
        private String action;
        @Expose
        private String loading;
        @Expose
        private String scantype;
        @Expose
        private String scantime;
        @Expose
        private String total;


        /**
         * Joins the four scan type codes with commas, which gives 1,2,3,4 with the constants
         * above.
         */
        public DeepCleanNewEvent(String entryType) {
            this.entry = entryType;
            StringBuffer buffer = new StringBuffer();
            buffer.append(DeepCleanEventBuilder.STYPE_APP_CACHE).append(",");
            buffer.append(DeepCleanEventBuilder.STYPE_APP_REDIUS).append(",");
            buffer.append(DeepCleanEventBuilder.STYPE_APP_UNSTALL).append(",");
            buffer.append(DeepCleanEventBuilder.STYPE_BIG_FILE);

            this.scantype = buffer.toString();
        }

        /**
         * Fills the scan-finish fields in one call, overwriting action, loading, scantime and
         * total; a scantotal of 5120 is stored as the text 5120.
         */
        public DeepCleanNewEvent initDeepCleanNewEventScanEnd(boolean isFound, String scanTime, long scantotal) {
            action = ACTION_SCAN_FINISH;
            if (isFound) {
                loading = "2";//扫描到垃圾
            } else {
                loading = "1";//没有扫描到垃圾
            }
            this.scantime = scanTime;
            this.total = String.valueOf(scantotal);
            return this;
        }


        public DeepCleanNewEvent setLoading(String loading) {
            this.loading = loading;
            return this;
        }

        public DeepCleanNewEvent setEntry(String entry) {
            this.entry = entry;
            return this;
        }

        public DeepCleanNewEvent setAction(String action) {
            this.action = action;
            return this;
        }

        public DeepCleanNewEvent setScantime(String scantime) {
            this.scantime = scantime;
            return this;
        }

        public void sendEvent() {
            DataReporter.getInstance().report(this);
        }


        /**
         * scanTime is converted to text before being stored, and startTotal becomes the total
         * field.
         */
        public static void reportScanEndDeepCleanNewEventLog(String entryType, long scanTime, boolean isFound, long startTotal) {
            DeepCleanNewEvent deepCleanNewEvent = DeepCleanEventBuilder.createDeepCleanNewEvent(entryType);
            deepCleanNewEvent.initDeepCleanNewEventScanEnd(isFound, String.valueOf(scanTime), startTotal)
                    .sendEvent();
        }


        /**
         * Sends only the entry, the fixed scantype list and the given action.
         */
        public static void reportScanDeepCleanNewEventLog(String entryType, String action) {
            DeepCleanNewEvent deepCleanNewEvent = DeepCleanEventBuilder.createDeepCleanNewEvent(entryType);
            deepCleanNewEvent.setAction(action)
                    .sendEvent();
        }

        /**
         * Like the plain action report, but it also stores costTime as text in scantime.
         */
        public static void reportScanningDeepCleanNewEventLog(String entryType, String action, long costTime) {
            DeepCleanNewEvent deepCleanNewEvent = DeepCleanEventBuilder.createDeepCleanNewEvent(entryType);
            deepCleanNewEvent.setAction(action)
                    .setScantime(String.valueOf(costTime))
                    .sendEvent();
        }

    }

}
