package com.ralsadex.security.virusengine;

import android.content.Context;

import com.ralsadex.security.virusengine.d.f;
import com.ralsadex.security.virusengine.report.ScanProgressListener;
import com.ralsadex.security.virusengine.scan.ScanTask;

import java.util.List;

/**
 * The engine facade.
 */
public class c_2 {

    private c_2() {
    }

    /**
     * Initializes the engine and tells the callback whether it is ready.
     */
    public static c_2 a(Context context, f callback) {
        if (AppContext.getInstance().init(context)) {
            callback.a();
        } else {
            callback.b();
        }
        return new c_2();
    }

    /**
     * Scans the user's apps but those of the whitelist; the listener gets the events on the main
     * thread.
     */
    public void a(List<String> whiteList, ScanProgressListener listener) {
        new ScanTask().start(listener, whiteList);
    }
}
