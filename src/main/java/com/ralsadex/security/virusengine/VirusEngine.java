package com.ralsadex.security.virusengine;

import android.content.Context;

import com.ralsadex.security.virusengine.d.EngineInitCallback;
import com.ralsadex.security.virusengine.report.ScanProgressListener;
import com.ralsadex.security.virusengine.scan.ScanTask;

import java.util.List;

/**
 * The engine facade.
 */
public class VirusEngine {

    private VirusEngine() {
    }

    /**
     * Initializes the engine and tells the callback whether it is ready.
     */
    public static VirusEngine init(Context context, EngineInitCallback callback) {
        // Runs on the caller's thread, and the callback fires before init returns. A VirusEngine
        // is returned even after onInitFailed.
        if (AppContext.getInstance().init(context)) {
            callback.onInitialized();
        } else {
            callback.onInitFailed();
        }
        return new VirusEngine();
    }

    /**
     * Scans the user's apps but those of the whitelist; the listener gets the events on the main
     * thread.
     */
    public void scan(List<String> whiteList, ScanProgressListener listener) {
        // Each call starts a new task. Its events reach the listener on the main thread.
        new ScanTask().start(listener, whiteList);
    }
}
