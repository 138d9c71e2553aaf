/*
 * Scans the paths of a PathProvider in parallel. TaskBatcher groups the provider's items by
 * directory. execute then submits one ScanWorker per group to a fixed pool of core-count threads
 * until the groups run out or the TaskController reports cancellation. After that it waits for the
 * pool to finish and fires callback event 1. The priority field also serves as the default flags
 * for items the batcher reads.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import android.content.Context;
import android.os.Environment;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.base.utils.system.CpuUtils;
import com.ralrobex.spaceplus.junk.engine.junk.JunkEngineMarker;
import com.ralrobex.spaceplus.util.FileDeleteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CacheScanTask extends ScanTask {
    public static final String TAG = CacheScanTask.class.getSimpleName();
    private static final int THREAD_COUNT = CpuUtils.getCoreCount();

    public static String CLEAN_DIR_NAME = FileDeleteUtil.isAvailable() ? "cleanmaster_cn" : "cleanmaster";
    /**
     * Absolute external storage root; JunkRecorder strips this prefix from parent directory paths.
     */
    static String EXTERNAL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    PathProvider pathProvider = null;

    /**
     * In two's complement -17 has bit 0x10 clear, so TaskBatcher resets the category to 0 for
     * items that get this value as their flags.
     */
    int priority = -17;
    private HashMap<String, String> pathAliases = new HashMap();
    private Map<String, Boolean> selectionMap = new HashMap();
    private Context context = SpaceApplication.getContext();
    private String path = null;
    boolean deepScan = false;
    private JunkEngineMarker filter = null;
    List<String> whiteListNames = new ArrayList<String>();
    List<String> whiteListPaths = new ArrayList<String>();
    List<String> blackListNames = new ArrayList<String>();
    List<String> blackListPaths = new ArrayList<String>();

    public CacheScanTask(String path) {
        this.path = path;
    }

    /**
     * A null selectionMap keeps the empty default map, so this field is never null.
     */
    public CacheScanTask(String path, Map<String, Boolean> selectionMap, boolean deepScan) {
        this.path = path;
        this.deepScan = deepScan;
        if (selectionMap != null)
            this.selectionMap = selectionMap;
    }

    @Override
    public boolean execute(TaskController cancelChecker) {
        ExecutorService executorService = null;
        try {
            if (pathProvider == null) {
                return true;
            }
            TaskBatcher batcher = new TaskBatcher(this, cancelChecker);
            executorService = Executors.newFixedThreadPool(THREAD_COUNT);

            assert executorService != null;
            while (true) {
                ScanWorker scanWorker = batcher.nextTask();
                // Stops submitting when the groups run out or cancellation is seen; workers
                // already submitted still run.
                if ((scanWorker == null) || ((cancelChecker != null) && (cancelChecker.isCancelled()))) {
                    break;
                }
                executorService.execute(scanWorker);
            }
        } finally {
            try {
                executorService.shutdown();
                // Queued workers still run after shutdown, and the near-unlimited wait means
                // execute returns only once all of them have ended.
                executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Event 1 is sent after the pool has drained, also on cancellation or when there is no
            // provider.
            if ((this.callback != null)) {
                this.callback.onEvent(1, 0, 0, null);
            }
        }
        return true;
    }

    @Override
    public String getName() {
        return null;
    }

    /**
     * Stores the caller's lists by reference, so later changes to them affect this task; a null
     * path list makes isWhiteListed match nothing.
     */
    public void setWhiteList(List<String> whiteListPaths, List<String> whiteListNames) {
        this.whiteListPaths = whiteListPaths;
        this.whiteListNames = whiteListNames;
    }

    public void setBlackList(List<String> blackListPaths, List<String> blackListNames) {
        this.blackListPaths.clear();
        this.blackListNames.clear();
        this.blackListPaths.addAll(blackListPaths);
        this.blackListNames.addAll(blackListNames);
    }

    /**
     * A path at or under a white-listed path is kept.
     */
    boolean isWhiteListed(String path) {
        if (whiteListPaths != null) {
            for (String p : whiteListPaths) {
                if (p != null && path.startsWith(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getPriority() {
        return this.priority;
    }


    public void setPathProvider(PathProvider pathProvider) {
        this.pathProvider = pathProvider;
    }


    public void setPriority(int priority) {
        this.priority = priority;
    }


}
