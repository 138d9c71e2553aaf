package com.ralrobex.spaceplus.base.utils.analytics;

import android.content.Context;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.analytics.mgmt.ReportSender;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.ThreadPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The statistics module. Events wait in a queue until they are uploaded to the report server as
 * one JSON array; a batch the server did not take is kept in a file and sent again later.
 */
public class AnalyticsManager {
    private static final String TAG = AnalyticsManager.class.getSimpleName();
    private static final String CACHE_FILE = "report_cache.txt";
    private static final long UPLOAD_PERIOD_MINUTES = 30;

    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private Context context;
    /**
     * Events wait here as JSON strings. The list is guarded by its own lock, not by this.
     */
    private final List<String> pending = new ArrayList<String>();
    private ScheduledExecutorService scheduler;

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Keeps the application context, so no activity is held.
        this.context = context.getApplicationContext();
    }

    private synchronized Context context() {
        // Falls back to the application context when init was never called.
        if (context == null) {
            context = SpaceApplication.getContext();
        }
        return context;
    }

    /**
     * Queues the event and uploads the queue in the background.
     */
    public void sendEvent(AnalyticsEvent2 event) {
        enqueue(event);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                uploadPending();
            }
        });
    }

    /**
     * Queues the events; they go out at once when isRealtime is true, else with the next upload.
     */
    public void sendEvents(List<AnalyticsEvent2> events, boolean isRealtime) {
        for (AnalyticsEvent2 event : events) {
            enqueue(event);
        }
        if (isRealtime) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    uploadPending();
                }
            });
        }
    }

    private void enqueue(AnalyticsEvent2 event) {
        // Serialized before the lock, so JSON work never blocks other threads that are queuing.
        String json = event.toJson();
        synchronized (pending) {
            pending.add(json);
        }
    }

    /**
     * Uploads the queued events on the calling thread; when that fails they are kept in the cache
     * file.
     */
    public void uploadPending() {
        List<String> batch;
        // The batch is copied and the queue cleared under one lock. Events added during the upload
        // wait for the next one, and none is sent twice.
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<String>(pending);
            pending.clear();
        }
        // A failed batch goes to the cache file, not back to the queue, and uploadCached sends it
        // later.
        if (!ReportSender.create().sendJson(toJsonArray(batch))) {
            appendToCache(batch);
        }
    }

    /**
     * Uploads the events kept from failed uploads on the calling thread, and forgets them once the
     * server took them.
     */
    public void uploadCached() {
        List<String> cached;
        // Read and delete run under this lock, which appendToCache also holds. A batch appended
        // meanwhile is therefore never deleted unread.
        synchronized (this) {
            cached = readCache();
            if (cached.isEmpty()) {
                return;
            }
            cacheFile().delete();
        }
        // On failure the same events are appended again, after any written in the meantime.
        if (!ReportSender.create().sendJson(toJsonArray(cached))) {
            appendToCache(cached);
        }
    }

    /**
     * Starts the periodic upload of queued and cached events; later calls change nothing.
     */
    public synchronized void scheduleUpload() {
        if (scheduler != null) {
            return;
        }
        // The first run comes 30 minutes after scheduling. Each later run starts 30 minutes after
        // the previous one ends.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // An exception escaping a scheduled task would cancel all its later runs, so it is
                // caught here.
                try {
                    uploadPending();
                    uploadCached();
                } catch (Exception e) {
                    NLog.printStackTrace(e);
                }
            }
        }, UPLOAD_PERIOD_MINUTES, UPLOAD_PERIOD_MINUTES, TimeUnit.MINUTES);
    }

    /**
     * Joins objects already in JSON: {"a":1} and {"b":2} give [{"a":1},{"b":2}].
     */
    private static String toJsonArray(List<String> events) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < events.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(events.get(i));
        }
        return sb.append(']').toString();
    }

    private File cacheFile() {
        return new File(context().getFilesDir(), CACHE_FILE);
    }

    private synchronized void appendToCache(List<String> events) {
        try {
            // Append mode, one event per line. Gson's compact output has no raw newlines, and
            // readCache depends on that.
            Writer writer = new OutputStreamWriter(new FileOutputStream(cacheFile(), true), "UTF-8");
            try {
                for (String event : events) {
                    writer.write(event);
                    writer.write('\n');
                }
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            // The events are logged as lost.
            NLog.w(TAG, "cannot keep %d events: %s", events.size(), e.toString());
        }
    }

    private List<String> readCache() {
        List<String> events = new ArrayList<String>();
        File file = cacheFile();
        if (!file.exists()) {
            return events;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    // Blank lines are skipped, so the trailing newline adds no empty event.
                    if (!line.isEmpty()) {
                        events.add(line);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // The lines read before the error are still returned.
            NLog.w(TAG, "cannot read cached events: %s", e.toString());
        }
        return events;
    }
}
