package com.ralrobex.spaceplus.base.utils.DataReport;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.InstallEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.StartEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Entry point of data reporting: screens hand their events here, and a ReportSender passes them to
 * the statistics module, which uploads them to the report server.
 */
public class DataReporter {
    /**
     * The sender is fixed when the class loads.
     */
    private static final DataReporter INSTANCE = new DataReporter(new AnalyticsReportSender());
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /** Where the next launch came from, when something other than the launcher started it. */
    private static volatile String startFrom;

    private final ReportSender sender;

    private DataReporter(ReportSender sender) {
        this.sender = sender;
    }

    public static DataReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the exposed fields only, the way the report server reads events.
     */
    public static Gson getGson() {
        return GSON;
    }

    public void report(AnalyticsEvent2 event) {
        // Null events are dropped without reaching the sender.
        if (event != null) {
            sender.reportEvent(event);
        }
    }

    public void reportList(List<AnalyticsEvent2> events, boolean isRealtime) {
        // Null or empty lists are dropped without reaching the sender.
        if (events != null && !events.isEmpty()) {
            sender.reportEvents(events, isRealtime);
        }
    }

    /**
     * Reports that the app was active at time.
     */
    public static void report(long time) {
        // The time goes as its millisecond string.
        getInstance().report(new InstallEvent(String.valueOf(time)));
    }

    /**
     * These run on the calling thread.
     */
    public static void uploadPending() {
        AnalyticsManager.getInstance().uploadPending();
    }

    public static void uploadCached() {
        AnalyticsManager.getInstance().uploadCached();
    }

    public static void scheduleUpload() {
        AnalyticsManager.getInstance().scheduleUpload();
    }

    public static void setStartFrom(String from) {
        startFrom = from;
    }

    /**
     * Reports the start of the app once per process, from where setStartFrom said or else from
     * the given source.
     */
    public static void reportLaunch(String from) {
        // startReported lives only in memory, so a new process reports again.
        if (DataReportConfig.startReported) {
            return;
        }
        String source = startFrom != null ? startFrom : from;
        // startFrom counts once. It is cleared, so a later launch falls back to the given source.
        startFrom = null;
        getInstance().report(new StartEvent(source));
        DataReportConfig.startReported = true;
    }

    /**
     * Reports the app active now, once a day.
     */
    public static void reportDailyData() {
        SharedPreferences prefs = getPrefs();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // Local day as yyyyMMdd. The day is stored only after the report is handed over, so a
        // crash in between reports again next time.
        if (today.equals(prefs.getString("daily_report_day", null))) {
            return;
        }
        report(System.currentTimeMillis());
        prefs.edit().putString("daily_report_day", today).apply();
    }

    private static SharedPreferences getPrefs() {
        return SpaceApplication.getContext().getSharedPreferences("data_report", Context.MODE_PRIVATE);
    }
}
