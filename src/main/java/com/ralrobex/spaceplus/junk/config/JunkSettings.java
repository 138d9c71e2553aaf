/*
 * Wraps the app's default SharedPreferences in one shared instance that holds junk-cleaning
 * settings and counters under fixed preference names. Long values go through getLong3 and putLong,
 * which touch the preferences only when AbiSupport reports support. getPrefs calls
 * AbiSupport.load() before handing out the preferences. Several checks compare a stored timestamp
 * or day stamp with the current clock to decide whether to reset or rescan.
 */
package com.ralrobex.spaceplus.junk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralrobex.spaceplus.util.PrefsHelper;
import com.ralrobex.spaceplus.util.language.LanguageItem;

import java.util.ArrayList;
import java.util.Calendar;

import space.abi.process.AbiSupport;

public class JunkSettings {
    /**
     * Written by every getInstance call, but read only once, when JunkSettingsHolder initialises.
     */
    static Context appContext = null;

    private String prefsName = null;
    private SharedPreferences prefs = null;
    private final ArrayList<Object> listeners = new ArrayList<Object>(2);

    JunkSettings(Context ctx) {
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * appContext is set before JunkSettingsHolder is touched, because that class builds the
     * instance from it on its first initialisation. Later calls update appContext but return the
     * same instance.
     */
    public static JunkSettings getInstance(Context context) {
        appContext = context.getApplicationContext();
        return JunkSettingsHolder.sInstance;
    }

    public boolean isMemoryScanEnabled() {
        return getBoolean("setting_junk_scan_memory_switch", true);
    }

    public boolean isFeatureAvailable() {
        return true;
    }


    /**
     * 259200000 ms is 3 × 86400000, which is three days. A missing key reads as 0, so the result
     * is true until a time is stored. When getLong3 returns 1, the result is also true.
     */
    public boolean needsJunkDeleteRescan() {
        final long lastJunkDeleteTime = getLong3("install_junk_delete_file",
                0);
        final long now = System.currentTimeMillis();
        final boolean mayNeedRescan = now - lastJunkDeleteTime > 259200000L;
        return mayNeedRescan;
    }

    public void setNeedScanAfterWifiEnabled(boolean value) {
        putBoolean("junk_tag_need_scan_after_wifi_enabled", value);

    }


    private  int  getInt(String name,int defaultValue) {
        return 0 ;
    }

    private  void  putInt(String name,int value){

    }

    /**
     * Reads the preferences only when AbiSupport.isSupported() is true; otherwise it returns 1
     * whatever defValue is.
     */
    public long getLong3(String name, long defValue) {
        if (AbiSupport.isSupported()) {
            return getPrefs().getLong(name, defValue);
        }
        return 1;
    }

    private  String  getString(String name,String defaultValue) {
        return defaultValue ;
    }

    private  void  putString(String name,String value){

    }


    private void       putBoolean(String name,boolean value){

    }

    private boolean     getBoolean(String name,boolean defalutValue){
        return false ;
    }

    public Boolean getBooleanObject(){
        return false;
    }

    public boolean isUnsupported() {
        return false;
    }

    /**
     * Writes nothing when AbiSupport is not supported.
     */
    public void putLong(String name, long value) {
        if (AbiSupport.isSupported()) {
            final SharedPreferences.Editor editor = getPrefs().edit();
            editor.putLong(name, value);
            PrefsHelper.applyOrCommit(editor);
        }
    }

    /**
     * Calls AbiSupport.load() on every access, then returns the preferences obtained in the
     * constructor.
     */
    private SharedPreferences getPrefs() {
        AbiSupport.load();
        return prefs ;
    }


    public void resetFilterVersion() {
        setFilterListVersion("");
    }

    public void setFilterListVersion(String version) {
        putString("filter_list_version", version);
    }


    public int getPhotoCompressAverageRate() {
        return getInt("photo_compress_average_rate"
                , 0);
    }

    public void setStdSwitchIntoBgClean(boolean value) {
        putBoolean("junk_std_switch_into_bg_clean", value);
    }

    public void setPhotoCompressAverageRate(int averageRate) {
        putInt("photo_compress_average_rate",
                averageRate);
    }
    public void addPhotoCompressHistorySize(long picSize) {

        long currentSize = getPhotoCompressHistorySize();
        long addedSize = currentSize + picSize;

        putLong("photo_compress_history_size",
                addedSize);
    }

    public long getPhotoCompressHistorySize() {
        long currentSize = getLong3("photo_compress_history_size", 0);
        return  currentSize;
    }




    /**
     * If the stored day stamp differs from getTodayDayTime(), stores 0 for today and returns 0, so
     * the total starts over each day. On the same day it returns the stored size.
     */
    public long getTodayCleanedSize() {
        long todayCleanedSize = 0;

        int todayDayTime = getTodayDayTime();

        int lastDaytime = getInt("DayTimeOfTodayCleanedSize", 0);
        if (lastDaytime != todayDayTime) {
            todayCleanedSize = 0;
            saveTodayCleanedSize(todayCleanedSize);
        } else {
            todayCleanedSize = getLong3("TodayCleanedSize", 0);
        }
        return todayCleanedSize;
    }



    private void saveTodayCleanedSize(long usedSizeToday){
        int todayDayTime = getTodayDayTime();
        putInt("DayTimeOfTodayCleanedSize", todayDayTime);
        putLong("TodayCleanedSize", usedSizeToday);
    }

    /**
     * Yields 16 × year + 4 × month + day, where month is Calendar's 0-based month. The value is
     * only compared for equality with a stored stamp.
     */
    private int getTodayDayTime(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) << 2;
        int month = (year + calendar.get(Calendar.MONTH)) << 2;
        int day = month + calendar.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    public long getTotalCleanedSize() {
        return getLong3("TotalCleanedSize", 0);
    }


    /**
     * A stored value equal to the default sentinel, in any letter case, is replaced by the device
     * locale's language or country.
     */
    public LanguageItem getLocaleInfo(Context ctx){
        String language = getString("language_selected", LanguageItem.LANGUAGE_DEFAULT);
        String country = getString("country_selected", LanguageItem.COUNTRY_DEFAULT);
        if (language.equalsIgnoreCase(LanguageItem.LANGUAGE_DEFAULT)) {
            language = ctx.getResources().getConfiguration().locale.getLanguage();
        }
        if (country.equalsIgnoreCase(LanguageItem.COUNTRY_DEFAULT)) {
            country = ctx.getResources().getConfiguration().locale.getCountry();
        }
        return new LanguageItem(language, country);
    }


    /**
     * The stored value has the form "count;millis". A timestamp older than 14 days resets the
     * stored value to "0;0" and the count to 0. Returns false once the count reaches limit, so a
     * limit of 0 or less always gives false.
     */
    public boolean isWithinMultiLimit(int limit, String packageName) {
        boolean result = true;
        int currentTimes = 0;

        packageName = ":key_cm_multi_" + packageName;

        String str = getString(packageName, "");
        long currentTimeStamp = 0;
        if (!TextUtils.isEmpty(str)) {
            // A non-empty value without ';' makes split(";")[1] throw
            // ArrayIndexOutOfBoundsException. A non-numeric part throws NumberFormatException.
            currentTimes = Integer.parseInt(str.split(";")[0]);
            currentTimeStamp = Long.parseLong(str.split(";")[1]);
        }
        // the stored counter expires after 14 days
        if (currentTimeStamp > 0 &&
                System.currentTimeMillis() - currentTimeStamp >
                        1209600000L) {
            putString(packageName, "0;0");

            currentTimes = 0;
        }
        if (currentTimes >= limit) {
            return false;
        }
        return result;
    }
}
