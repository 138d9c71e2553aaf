package com.ralrobex.spaceplus.junk;

import android.os.Handler;
import android.os.Looper;

import com.ralrobex.spaceplus.junk.engine.bean.StorageVolumes;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Walks every storage volume on a background thread for the files that BigFileHelper counts as
 * big (a known type and at least BigFileHelper.MIN_SIZE bytes).
 */
public class BigFileScanner {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled = false;
    private volatile Thread scanThread;

    public void scan(final ScanResultListener listener) {
        // Reset for the new scan. A still-running older thread sees that scanThread changed and
        // stops at its next file.
        cancelled = false;
        Thread thread = new Thread("bigfile-scan") {
            @Override
            public void run() {
                // A LinkedList, because the list page saves it as one.
                final LinkedList<File> found = new LinkedList<File>();
                for (String root : new StorageVolumes().getVolumePaths()) {
                    scanDirectory(new File(root), found, listener);
                }
                // Sorted on the scan thread before the list is handed to the main thread.
                BigFileHelper.sortFiles(found);
                final Thread owner = Thread.currentThread();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread. Dropped if cancel came or a newer scan took
                        // over after the post.
                        if (!cancelled && scanThread == owner && listener != null) {
                            listener.onScanFinished(found);
                        }
                    }
                });
            }
        };
        // Set before start, so the new thread's first check already finds itself as the owner.
        scanThread = thread;
        thread.start();
    }

    private void scanDirectory(File dir, List<File> found, final ScanResultListener listener) {
        File[] files = dir.listFiles();
        // Null for a folder that cannot be listed; it is skipped.
        if (files == null) {
            return;
        }
        for (final File f : files) {
            if (cancelled || Thread.currentThread() != scanThread) {
                return;
            }
            if (f.isDirectory()) {
                scanDirectory(f, found, listener);
            } else if (BigFileHelper.isBigFile(f)) {
                found.add(f);
                final Thread owner = Thread.currentThread();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled && scanThread == owner && listener != null) {
                            listener.onFileFound(f);
                        }
                    }
                });
            }
        }
    }

    /**
     * Stops the walk; no callback comes after this.
     */
    public void cancel() {
        cancelled = true;
    }
}
