/*
 * Decides whether and which rate-us dialog to show, keeping all state in the "rate_inf" preference
 * file through PrefsHelper. Cloud settings arrive through applyCloudBean and set the thresholds,
 * the time gap and the language filter. Callers record cleaned sizes and the trigger count, and
 * RateDialog records shown, cancelled and no-show flags after display. checkShowType combines
 * these so that at most one follow-up prompt is offered after the first one.
 */
package com.ralrobex.spaceplus.setting.rate;

import android.text.TextUtils;

import com.ralrobex.spaceplus.setting.control.bean.CloudControlPopWindowBean.PopWindowGPBean;
import com.ralrobex.spaceplus.util.PrefsHelper;
import com.ralsadex.framework.network.NetworkHelper;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.config.LanguageProvider;
import com.ralrobex.spaceplus.app.SpaceApplication;

public class RateConfig {

    /**
     * @return -1 if no dialog should be shown;
     * 1. dialog with the cleaned size;
     * 2. dialog without a size;
     */
    public static int checkShowType() {
        // The network check, the language filter and the no-show flag each end the decision early
        // with -1.
        int ret = -1;

        if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
            return ret;
        }

        if (isFilterLan()) {
            return -1;
        }

        if (isNoShow()) {
            return -1;
        }


        // Other build channels never get a dialog; ret stays -1.
        if (BuildInfo.isMarketChannel() || BuildInfo.isOverseaPreloaded() || BuildInfo.isTestBuild()) {
            long sizeExcludeMm = getSizeExcludeMm();
            long mmSize = getMmSize();

            long maxExcludeMm = getMaxSizeExcludeMm();
            long maxIncludeMm = getMaxSizeIncludeMm();

            boolean sh1 = isFirstShown();
            boolean sh2 = isSecondShown();


            long timeGap = getTimeGap();
            // A stored gap of 0, which applyCloudBean writes when the cloud frequency is 0, is
            // treated as 20 seconds.
            if (timeGap == 0) {
                timeGap = 20 * 1000;
            }
            int firstTrigger = getFirstTrigger();
            // First prompt, when neither dialog has been shown. Example with default limits and 0
            // MiB of mm size: sizeExcludeMm of 150 MiB exceeds 100 MiB and gives 1. At 50 MiB, a
            // trigger count of 3 against a threshold of 3 gives 2.
            if (!sh1) {
                if (!sh2) {
                    int firstTriggerNd = getFirstTriggerNd();
                    if (sizeExcludeMm > maxExcludeMm || (sizeExcludeMm + mmSize) > maxIncludeMm) {
                        ret = 1;
                    } else if (firstTrigger >= firstTriggerNd) {
                        ret = 2;
                    }
                } else if (!isSecondCancelled() && (System.currentTimeMillis() - getLastShowTime()) > timeGap) {
                    if (sizeExcludeMm > maxExcludeMm || (sizeExcludeMm + mmSize) > maxIncludeMm) {
                        markNoShow();
                        ret = 1;
                    }
                }
            } else if (!isFirstCancelled() && firstTrigger > 0) {
                if (System.currentTimeMillis() - getLastShowTime() > timeGap) {
                    markNoShow();
                    ret = 2;
                }
            }
        }

        return ret;
    }

    public static long getMaxSizeIncludeMm() {
        // The default of 419430400 is 400 × 1024 × 1024, in the byte units the setter stores.
        Object value = getValue("max_sz_include_mm", 419430400L, 2);
        if (null != value) {
            return (long) value;
        }
        return 419430400L;
    }

    public static void setMaxSizeIncludeMm(int value) {
        // Scales a megabyte count to bytes, e.g. 100 becomes 104857600, the exclude-mm default.
        long real = value * 1024 * 1024L;
        putValue("max_sz_include_mm", (long) real, 2);
    }

    public static long getMaxSizeExcludeMm() {
        Object value = getValue("max_sz_exclude_mm", 104857600L, 2);
        if (null != value) {
            return (long) value;
        }
        return 104857600L;
    }

    public static void setMaxSizeExcludeMm(int value) {
        long real = value * 1024 * 1024L;
        putValue("max_sz_exclude_mm", (long) real, 2);
    }

    public static long getTimeGap() {
        // The default of 172800000 ms is 48 × 3600 × 1000, matching setTimeGap's
        // hours-to-milliseconds scaling.
        Object value = getValue("tm_gap", 172800000L, 2);
        if (null != value) {
            return (long) value;
        }
        return 172800000L;
    }

    public static void setTimeGap(int value) {
        long real = value * 3600 * 1000L;
        putValue("tm_gap", (long) real, 2);
    }

    public static void setFilterLan(String value){
        putValue("filter_lan", value, 1);
    }

    public static boolean isFilterLan(){
        Object value = getValue("filter_lan", "", 1);
        if (null != value) {
            String filterLan = (String) value;
            String language = LanguageProvider.getLanguage(SpaceApplication.getContext());
            // This is a substring match on the stored list, so a filter of "en,fr" suppresses the
            // dialog when the language is "fr". An empty filter suppresses nothing.
            if(!TextUtils.isEmpty(filterLan) && filterLan.contains(language)){
                return true;
            }
        }
        return false;
    }

    public static int getFirstTriggerNd() {
        Object value = getValue("first_trig_nd", 3, 4);
        if (null != value) {
            return (int) value;
        }
        return 3;
    }

    public static void setFirstTriggerNd(int value) {
        putValue("first_trig_nd", value, 4);
    }

    public static int getFirstTrigger() {
        Object value = getValue("first_trig", 0, 4);
        if (null != value) {
            return (int) value;
        }
        return 0;
    }

    public static void incrementFirstTrigger() {
        // Read-then-write with no locking; concurrent callers can lose an increment.
        int value = getFirstTrigger();
        putValue("first_trig", value + 1, 4);
    }

    public static void resetFirstTrigger() {
        putValue("first_trig", 0, 4);
    }

    public static void setDlgShowCleanSize(String value) {
        putValue("dlg_sh_cln", value, 1);
    }

    public static String getDlgShowCleanSize() {
        Object value = getValue("dlg_sh_cln", "", 1);
        if (null != value) {
            return (String) value;
        }
        return "";
    }

    public static void setDlgShowState(boolean shown) {
        putValue("dlg_sh_st", shown, 3);
    }

    public static boolean isDlgShowState() {
        Object value = getValue("dlg_sh_st", false, 3);
        if (null != value) {
            return (boolean) value;
        }
        return false;
    }

    public static String getCleanSize() {
        Object value = getValue("sz_cln", "0.0", 1);
        if (null != value) {
            return (String) value;
        }
        return "0.0";
    }

    public static void setCleanSize(String size) {
        putValue("sz_cln", size, 1);
    }

    public static long getSizeExcludeMm() {
        Object value = getValue("sz_exclude_mm", 0L, 2);
        if (null != value) {
            return (long) value;
        }
        return 0L;
    }

    public static void setSizeExcludeMm(long size) {
        putValue("sz_exclude_mm", size, 2);
    }

    public static long getMmSize() {
        Object value = getValue("mm_sz", 0L, 2);
        if (null != value) {
            return (long) value;
        }
        return 0L;
    }

    public static void setMmSize(long size) {
        putValue("mm_sz", size, 2);
    }

    private static boolean isFirstShown() {
        Object value = getValue("first_sh", false, 3);
        if (null != value) {
            return (boolean) value;
        }
        return false;
    }

    public static void markFirstShown() {
        putValue("first_sh", true, 3);
    }

    private static boolean isSecondShown() {
        Object value = getValue("second_sh", false, 3);
        if (null != value) {
            return (boolean) value;
        }
        return false;
    }

    public static void markSecondShown() {
        putValue("second_sh", true, 3);
    }

    private static boolean isFirstCancelled() {
        Object value = getValue("first_cf", false, 3);
        if (null != value) {
            return (boolean) value;
        }
        return false;
    }

    public static void markFirstCancelled() {
        putValue("first_cf", true, 3);
    }

    private static boolean isSecondCancelled() {
        Object value = getValue("second_cf", false, 3);
        if (null != value) {
            return (boolean) value;
        }
        return false;
    }

    public static void markSecondCancelled() {
        putValue("second_cf", true, 3);
    }


    private static long getLastShowTime() {
        Object value = getValue("last_sh_tm", 0L, 2);
        if (null != value) {
            return (long) value;
        }
        return 0L;
    }

    public static void setLastShowTime(long i) {
        putValue("last_sh_tm", i, 2);
    }

    private static boolean isNoShow() {
        Object value = getValue("sh_no", false, 3);
        if (null != value) {
            return (boolean) value;
        }
        return false;
    }

    public static void markNoShow() {
        putValue("sh_no", true, 3);
    }

    /**
     * Called after a dialog is shown, so sizes and the trigger count accumulate afresh toward the
     * follow-up. The clean size becomes "", not the "0.0" default.
     */
    public static void reset() {
        setCleanSize("");
        setSizeExcludeMm(0L);
        setMmSize(0L);
        resetFirstTrigger();
    }


    // type: 1 String, 2 long, 3 boolean, 4 int
    private static void putValue(String key, Object obj, int type) {
        PrefsHelper.putPreference("rate_inf", key, obj, type);
    }

    private static Object getValue(String key, Object value, int type) {
        return PrefsHelper.getPreference("rate_inf", key, value, type);
    }

    /**
     * Only positive size and times values replace the stored thresholds. Frequency and filterLan
     * are always written, so a frequency of 0 stores a gap of 0, which checkShowType reads as 20
     * seconds.
     */
    public static void applyCloudBean(PopWindowGPBean gPBean) {
        if(null != gPBean){
            if(gPBean.freeSize > 0){
                setMaxSizeExcludeMm(gPBean.freeSize);
            }
            if(gPBean.freeSizeAll > 0){
                setMaxSizeIncludeMm(gPBean.freeSizeAll);
            }
            if(gPBean.times > 0){
                setFirstTriggerNd(gPBean.times);
            }
            setTimeGap(gPBean.frequency);
            setFilterLan(gPBean.filterLan);
        }
    }

}
