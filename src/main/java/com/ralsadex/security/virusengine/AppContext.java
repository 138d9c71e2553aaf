package com.ralsadex.security.virusengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralsadex.security.virusengine.cache.CacheEntry;
import com.ralsadex.security.virusengine.cache.filter.CacheFilter;
import com.ralsadex.security.virusengine.cache.filter.CompositeFilter;
import com.ralsadex.security.virusengine.cache.memory.MemoryCache;
import com.ralsadex.security.virusengine.cache.memory.lru.LruCacheStore;
import com.ralsadex.security.virusengine.entry.AppEntry;
import com.ralsadex.security.virusengine.entry.ScanInfo;
import com.ralsadex.security.virusengine.report.ScanEventListener;
import com.ralsadex.security.virusengine.report.ScanProgressListener;
import com.ralsadex.security.virusengine.report.TaskListener;
import com.ralsadex.security.virusengine.util.DescriptionUtils;
import com.ralsadex.security.virusengine.util.Log2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import avengine.sdk.AVEngine;

/**
 * The engine's state: the scan SDK, the verdict cache (per package and version), the task
 * listeners and the reporter, which hands scan events to the scan's listener on the main thread.
 */
public class AppContext {

    /** args: the number of apps to scan */
    public static final int EVENT_TOTAL = 0;
    /** args: the number of apps scanned */
    public static final int EVENT_ITEM = 1;
    /** args: percent done (none = 0) */
    public static final int EVENT_PROGRESS = 2;
    /** args: the list of ScanInfo */
    public static final int EVENT_FINISHED = 3;
    /** args: the message */
    public static final int EVENT_ERROR = 4;

    /**
     * Created eagerly, but avEngine stays null until init succeeds.
     */
    private static final AppContext instance = new AppContext();

    private Context context;
    private AVEngine avEngine;
    /**
     * Two worker threads; further tasks wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final List<TaskListener> taskListeners = new ArrayList<>();
    private final MemoryCache cache = new LruCacheStore();
    private final CacheFilter cacheFilter = new CompositeFilter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile because the scan thread sets it and report reads it on whatever thread reports.
     */
    private volatile ScanProgressListener scanListener;

    private final ScanEventListener reporter = new ScanEventListener() {
        @Override
        public void report(final int event, final ScanInfo scanInfo, final Object... args) {
            // Read when the event is reported, not when it is delivered. A later setScanListener
            // therefore cannot redirect events that are already posted.
            final ScanProgressListener listener = scanListener;
            // Posted to the main looper, so listeners always run on the main thread in report
            // order.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(listener, event, scanInfo, args);
                }
            });
        }
    };

    private AppContext() {
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Loads the scan SDK once; false when it cannot be loaded.
     */
    synchronized boolean init(Context context) {
        // Replaced on every call, even when the engine is already loaded.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A failed load leaves avEngine null, so the next init tries again.
        if (avEngine == null) {
            try {
                avEngine = AVEngine.init(this.context);
                Log2.log("engine ready, definitions %s", avEngine.getVersion());
            } catch (Exception e) {
                Log2.error(e, "engine init failed");
            }
        }
        return avEngine != null;
    }

    public Context getContext() {
        return context;
    }

    public boolean isReady() {
        return avEngine != null;
    }

    /**
     * The listener gets onEnd when the running scan finishes or fails.
     */
    public synchronized void addTaskListener(TaskListener listener) {
        taskListeners.add(listener);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public ScanEventListener getReporter() {
        return reporter;
    }

    /**
     * The listener of the scan that runs now.
     */
    public void setScanListener(ScanProgressListener listener) {
        scanListener = listener;
    }

    /**
     * Scans each entry (a valid cached verdict stands for its scan) and reports each verdict, the
     * progress and at the end the list of verdicts. An entry whose file cannot be read has none.
     */
    public void scanEntries(List<AppEntry> entries) {
        // An empty list reports only EVENT_FINISHED, with an empty list.
        List<ScanInfo> results = new ArrayList<>();
        int done = 0;
        for (AppEntry entry : entries) {
            ScanInfo info = scanEntry(entry);
            done++;
            if (info != null) {
                results.add(info);
                // done counts every entry so far, those without a verdict included, so item
                // numbers can skip.
                reporter.report(EVENT_ITEM, info, done);
            }
            // Whole percent by integer division: 1 of 3 gives 33, 3 of 3 gives 100. It is reported
            // for entries without a verdict too.
            reporter.report(EVENT_PROGRESS, null, done * 100 / entries.size());
        }
        reporter.report(EVENT_FINISHED, null, results);
    }

    private ScanInfo scanEntry(AppEntry entry) {
        CacheEntry verdict = cache.getEntry(entry.key);
        // The engine runs only when nothing is cached or the filter rejects the cached verdict for
        // the installed version name.
        if (verdict == null || cacheFilter.isInvalid(verdict, entry.versionName)) {
            AVEngine.Result result;
            try {
                result = avEngine.scan(entry.apkPath);
            } catch (Exception e) {
                Log2.error(e, "cannot scan " + entry.apkPath);
                // Nothing is cached on failure, so the entry is scanned again next time.
                return null;
            }
            verdict = new CacheEntry();
            verdict.packageName = entry.packageName;
            verdict.cacheKey = entry.key;
            verdict.appName = entry.appName;
            verdict.appVersion = entry.versionName;
            verdict.versionCode = entry.versionCode;
            verdict.publicSourceDir = entry.apkPath;
            // ttl holds the creation time as epoch milliseconds in text.
            verdict.ttl = String.valueOf(System.currentTimeMillis());
            verdict.tclHash = result.digest;
            // 1 means infected and 0 means clean, the same as ScanInfo.e.
            verdict.scanState = result.isInfected() ? 1 : 0;
            verdict.tclCloudResult = verdict.scanState;
            // Only infected verdicts get a virus name, type, descriptions and suggestion; for
            // clean ones these are left unset.
            if (result.isInfected()) {
                verdict.virusName = result.virusName;
                verdict.type = result.riskType;
                verdict.descriptionIds = DescriptionUtils.parseDescriptionIds(context, result.descriptions);
                verdict.suggest = result.suggestion;
            }
            cache.putEntry(entry.key, verdict);
        }
        ScanInfo info = new ScanInfo();
        // The scan type comes from the entry, not the cache, so a cached verdict takes the current
        // entry's type.
        info.a = entry.scanType;
        info.b = verdict.packageName;
        info.c = verdict.virusName;
        info.d = verdict.descriptionIds;
        info.e = verdict.scanState;
        info.f = verdict.publicSourceDir;
        info.g = verdict.type;
        info.i = verdict.suggest;
        return info;
    }

    @SuppressWarnings("unchecked")
    private void dispatch(ScanProgressListener listener, int event, ScanInfo scanInfo, Object... args) {
        if (listener != null) {
            switch (event) {
                case EVENT_TOTAL:
                    listener.onTotalCount((Integer) args[0]);
                    break;
                case EVENT_ITEM:
                    listener.onItemScanned((Integer) args[0], scanInfo);
                    break;
                case EVENT_PROGRESS:
                    // A progress event with no args shows as 0.
                    listener.onProgress(args.length > 0 ? (Integer) args[0] : 0);
                    break;
                case EVENT_FINISHED:
                    listener.onScanFinished((List<ScanInfo>) args[0]);
                    break;
                case EVENT_ERROR:
                    listener.onError((String) args[0]);
                    break;
            }
        }
        // A finished or error event ends the task even with no scan listener: each task listener
        // gets onEnd once and is then removed.
        if (event == EVENT_FINISHED || event == EVENT_ERROR) {
            List<TaskListener> ended;
            synchronized (this) {
                // Copied and cleared under the lock, while onEnd runs outside it. A listener can
                // therefore add another without deadlock or ConcurrentModificationException.
                ended = new ArrayList<>(taskListeners);
                taskListeners.clear();
            }
            for (TaskListener taskListener : ended) {
                taskListener.onEnd();
            }
        }
    }
}
