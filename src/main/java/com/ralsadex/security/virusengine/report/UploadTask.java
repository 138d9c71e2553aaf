/*
 * Builds an upload report and runs its upload off the caller's thread. submit wraps this task and
 * its arguments in an UploadRunnable and queues it on a shared pool. buildReport gathers the
 * subclass's APK models plus app, engine, device and SDK models from one environment read, then
 * stamps a UTC report time.
 */
package com.ralsadex.security.virusengine.report;

import com.ralsadex.security.virusengine.AppContext;
import com.ralsadex.security.virusengine.modle.ASModle;
import com.ralsadex.security.virusengine.modle.AVEngineModle;
import com.ralsadex.security.virusengine.modle.ApkModle;
import com.ralsadex.security.virusengine.modle.DeviceModle;
import com.ralsadex.security.virusengine.modle.HiSecuritySDKModle;
import com.ralsadex.security.virusengine.modle.UploadModle;
import com.ralsadex.security.virusengine.util.DateUtils;
import com.ralsadex.security.virusengine.util.Log2;
import com.ralsadex.security.virusengine.util.ModelFactory;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class UploadTask {

    /**
     * Shared by every UploadTask instance and subclass: at most three uploads run at once, and
     * further submissions wait in the pool's queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Subclasses turn the objects passed to submit into the APK list placed in the report.
     */
    protected abstract ArrayList<ApkModle> collectApks(Object... apps);

    public void submit(Object... apps) {
        executor.execute(new UploadRunnable(this, apps));
    }

    final UploadModle buildReport(Object... apps) {
        return collectReport(apps);
    }

    private UploadModle collectReport(Object... apps) {
        Map info = ModelFactory.readEnvironment(AppContext.getInstance().getContext());
        // The same environment map feeds all three map-based builders, so they describe one read.
        // Java evaluates arguments left to right, so collectApks runs before any model is built.
        return assembleReport(this.collectApks(apps), ModelFactory.buildAppModel(info), ModelFactory.buildAvEngineModel(info), ModelFactory.buildDeviceModel(info), ModelFactory.buildSdkModel());
    }

    private UploadModle assembleReport(ArrayList<ApkModle> apks, ASModle appModle, AVEngineModle avEngineModel, DeviceModle deviceModle, HiSecuritySDKModle sdkModle) {
        UploadModle report = new UploadModle();
        report.APKs = apks;
        report.AS = appModle;
        report.AVEngine = avEngineModel;
        report.Device = deviceModle;
        // The report time is taken when the report is assembled, not when submit was called.
        report.ReportDateTime = DateUtils.getUtcTime();
        report.HiSecuritySDK = sdkModle;
        // Logs a separately fetched UTC time at verbose level.
        Log2.verbose("UTC \u65f6\u95f4: %s", DateUtils.getUtcTime());
        return report;
    }
}
