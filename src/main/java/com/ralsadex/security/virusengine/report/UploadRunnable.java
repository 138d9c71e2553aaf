package com.ralsadex.security.virusengine.report;

import com.google.gson.Gson;
import com.ralsadex.security.virusengine.modle.UploadModle;
import com.ralsadex.security.virusengine.url.UrlCache;

/**
 * Builds a task's report and uploads it; once that succeeds, uploads the APK data of the report.
 */
class UploadRunnable implements Runnable {

    final UploadTask task;
    final Object[] apps;

    UploadRunnable(UploadTask task, Object[] apps) {
        this.task = task;
        this.apps = apps;
    }

    @Override
    public void run() {
        UploadModle report = task.buildReport(apps);
        // The APK upload starts only through this callback calling onMcafeeReported, so it always
        // follows the report upload.
        UrlCache.getInstance().fetch("report_mcafee", new Gson().toJson(report), new McafeeUploadCallback(this, report));
    }

    void onMcafeeReported(UploadModle report) {
        // Only the APKs list is sent here, not the whole report.
        UrlCache.getInstance().fetch("report_md5", new Gson().toJson(report.APKs), new Md5UploadCallback(this));
    }
}
