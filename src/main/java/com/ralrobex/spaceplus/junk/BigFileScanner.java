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

    public void scan(final ScanResultListener listener) {
        cancelled = false;
        new Thread("bigfile-scan") {
            @Override
            public void run() {
                // A LinkedList, because the list page saves it as one.
                final LinkedList<File> found = new LinkedList<File>();
                for (String root : new StorageVolumes().getVolumePaths()) {
                    scanDirectory(new File(root), found, listener);
                }
                BigFileHelper.sortFiles(found);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled && listener != null) {
                            listener.onScanFinished(found);
                        }
                    }
                });
            }
        }.start();
    }

    private void scanDirectory(File dir, List<File> found, final ScanResultListener listener) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (final File f : files) {
            if (cancelled) {
                return;
            }
            if (f.isDirectory()) {
                scanDirectory(f, found, listener);
            } else if (BigFileHelper.isBigFile(f)) {
                found.add(f);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled && listener != null) {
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
