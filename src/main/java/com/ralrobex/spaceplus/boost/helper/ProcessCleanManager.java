/*
 * Collects submitted processes into a pending list, and a background thread periodically checks
 * each entry against the package's last launch time. List and flag work happens while holding the
 * shared lock, which the worker also holds during each pass and wait. Each submission resets the
 * one-minute window and the retry count and wakes the thread. Once a minute passes with no
 * submission, the thread stops and the list is emptied.
 */
package com.ralrobex.spaceplus.boost.helper;

import android.app.ActivityManager;
import android.content.Context;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.appmanager.AppInfoReader;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.List;

public class ProcessCleanManager {

    private static ProcessCleanManager instance = new ProcessCleanManager();
    static ProcessCleanThread cleanThread = null;
    List<PendingProcess> pendingProcesses = new ArrayList<>();
    private Object lock = new Object();
    /**
     * Set by every submission and cleared after each pass, so the pass right after a submission
     * skips the scan.
     */
    Boolean cleanPending = false;
    private long lastCleanTime = 0;
    int retryCount = 0;
    List<Integer> indexesToRemove = new ArrayList<>();

    private boolean enabled = true;

    public static ProcessCleanManager getInstance() {
        return instance;
    }

    public void submitProcess(ProcessModel info) {
        if (!enabled) return;
        synchronized (lock) {
            enqueueProcess(info);
        }
    }

    public Boolean isCleanDue() {
        if (!enabled) return false;

        long diff = System.currentTimeMillis() - lastCleanTime;
        // True while less than one minute has passed since the last submission; e.g. 34 s gives
        // true, while 91 s gives false and ends the worker loop.
        return diff < (getIntervalMinutes() * 1000 * 60);
    }

    public static void initContext(Context context) {

    }

    private void enqueueProcess(ProcessModel info) {
        cleanPending = true;
        resetTimer();

        if (cleanThread == null) {
            cleanThread = new ProcessCleanThread(this, lock);
            cleanThread.setName("process-clean");
            cleanThread.start();
            if (instance.pendingProcesses.size() == 0) {
                initContext(SpaceApplication.getContext().getApplicationContext());
            }
        }
        recordProcess(info.getPackageName(), info.isReopenOnClear());
        // Called while holding lock, so notify wakes the worker early from its timed wait.
        lock.notify();
    }

    private void recordProcess(String packageName, boolean reopenOnClear) {
        Boolean contains = false;
        for (PendingProcess process : pendingProcesses) {
            if (process.packageName.equals(packageName)) {
                contains = true;
                // A repeat submission keeps the entry's original restart flag and only moves its
                // timestamp to now.
                process.timestamp = lastCleanTime;
                break;
            }
        }
        if (!contains) {
            pendingProcesses.add(new PendingProcess(packageName, lastCleanTime, reopenOnClear));
        }
    }

    private long getIntervalMinutes() {
        return 1;
    }

    private void resetTimer() {
        lastCleanTime = System.currentTimeMillis();
        retryCount = 0;
    }

    final void cleanExpiredProcesses() {
        int i = 0;
        String name = null;
        while (!cleanPending && i < pendingProcesses.size()) {
            if (pendingProcesses.size() > i) {
                name = pendingProcesses.get(i).packageName;
            }
            long launchTime = new AppInfoReader().getLastLaunchTime(name);
            // Recorded after the last launch: the entry stays and may be restarted again on a
            // later pass. Launched since: it is dropped.
            if (this.pendingProcesses.get(i).timestamp > launchTime) {
                if (pendingProcesses.get(i).restartOnExpiry) {
                    this.restartProcess(name);
                }
            } else {
                indexesToRemove.add(i);
            }
            i++;
        }

        for (int index = indexesToRemove.size() - 1; index >= 0; index--) {
            // Removing from the highest index down keeps lower indexes valid; the int unboxing
            // selects List.remove(int), removal by position.
            i = indexesToRemove.get(index);
            pendingProcesses.remove(i);
        }
        indexesToRemove.clear();
    }

    private void restartProcess(String packageName) {
        try {
            ActivityManager activityManager = (ActivityManager) SpaceApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.restartPackage(packageName);
        } catch (Exception exception) {
            NLog.printStackTrace(exception);
        }
    }
}
