/*
 * Base for scanners. It captures the AppContext singleton at construction. start() notifies the
 * inherited listener and registers it with the context, picks a whitelist from the first argument,
 * and starts a GradientInfo built from this scanner, the progress listener and that list.
 * Subclasses supply doScan and fillEntry.
 */
package com.ralsadex.security.virusengine.scan;

import com.ralsadex.security.virusengine.AppContext;
import com.ralsadex.security.virusengine.ScanListener;
import com.ralsadex.security.virusengine.entry.AppEntry;
import com.ralsadex.security.virusengine.report.ScanProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the scanners; runs the scan on a worker thread.
 *
 */

public abstract class BaseScanner extends ScanBase implements ScanListener {
    /**
     * Context
     */
    protected final AppContext engine;

    public BaseScanner() {
        engine = AppContext.getInstance();
    }

    @Override
    public void start(final ScanProgressListener result, final Object... args) {
        // When the context is not ready, start does nothing at all: no listener call and no scan.
        if (AppContext.getInstance().isReady()) {

            if (listener != null) {
                listener.onBegin();
                AppContext.getInstance().addTaskListener(listener);
            }

            final List<String> _list = new ArrayList<>();
            List<String> _src;
            // A missing or non-List first argument gives an empty whitelist; the cast below does
            // not check the element type.
            if (args == null || args.length <= 0 || !(args[0] instanceof List)) {
                _src = _list;
            } else {
                _src = (List<String>) args[0];
            }
            new GradientInfo(this, result, _src).start();
        }

    }

    protected abstract void doScan(AppContext engine, List<String> whiteList);

    protected abstract AppEntry fillEntry(AppEntry model, Object... args);
}
