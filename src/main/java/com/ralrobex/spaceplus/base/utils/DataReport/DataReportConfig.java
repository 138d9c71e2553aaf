package com.ralrobex.spaceplus.base.utils.DataReport;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.analytics.bean.AnalyticsBaseBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * State shared by the reports: the install's uuid, the id of the junk scan being reported, and
 * whether the app is running and has reported its start today.
 */
public class DataReportConfig {
    /** False once the main screen has exited. */
    public static volatile boolean appRunning = true;
    /** True once the start event of this process went out. */
    public static volatile boolean startReported = false;

    /**
     * volatile, so double-checked locking never hands out a half-built instance.
     */
    private static volatile DataReportConfig instance;

    private final SharedPreferences prefs;
    /**
     * volatile, so a scan id set on one thread is seen by readers on others.
     */
    private volatile String scanId = "";

    private DataReportConfig(Context context) {
        prefs = context.getSharedPreferences("data_report_config", Context.MODE_PRIVATE);
    }

    public static DataReportConfig getInstance() {
        if (instance == null) {
            synchronized (DataReportConfig.class) {
                if (instance == null) {
                    instance = new DataReportConfig(SpaceApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * A random id made on first use and kept for the life of the install.
     */
    public synchronized String getUuid() {
        // Synchronized, so two first calls cannot make two different uuids. apply writes in the
        // background, but later reads see the value at once.
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * The id of the current junk scan, "" between scans.
     */
    public String getScanId() {
        return scanId;
    }

    public void createScanId() {
        scanId = UUID.randomUUID().toString();
    }

    public void resetScanId() {
        scanId = "";
    }

    public void setAppExited(boolean exited) {
        prefs.edit().putBoolean("app_exited", exited).apply();
    }

    /**
     * Called when the main screen is up again: the app runs, and the common report fields are
     * read afresh for the next event.
     */
    public void refreshReportInfo() {
        appRunning = true;
        setAppExited(false);
        // Null makes the version be read again for the next event.
        AnalyticsBaseBean.version = null;
    }

    /**
     * True until the start has been reported today.
     */
    public boolean isNeedReportStart() {
        // Compares local days as yyyyMMdd, e.g. 20170601. A day never stored is null, never equals
        // today, and so asks for a report.
        return !today().equals(prefs.getString("start_report_day", null));
    }

    public void setNeedReportStart(boolean need) {
        // need true stores null, which removes the day, so the next check asks again.
        prefs.edit().putString("start_report_day", need ? null : today()).apply();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
