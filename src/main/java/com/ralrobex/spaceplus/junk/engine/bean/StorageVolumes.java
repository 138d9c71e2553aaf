package com.ralrobex.spaceplus.junk.engine.bean;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage volumes of the device: the primary external storage and any removable cards, found
 * through the app's external files directories.
 */
public class StorageVolumes {

    private final ArrayList<String> volumes = new ArrayList<String>();
    private final ArrayList<String> removable = new ArrayList<String>();

    public StorageVolumes() {
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        // An unmounted primary storage is left out here, yet its root can still come in through
        // the loop below.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            volumes.add(primary);
        }
        // Without a context only the primary storage is known, and nothing is removable.
        Context context = BaseApplication.getContext();
        if (context == null) {
            return;
        }
        // The entry for a volume that is not available is null, hence the skip below.
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            if (dir == null) {
                continue;
            }
            String p = dir.getAbsolutePath();
            // "/storage/card/Android/data/<pkg>/files" gives the root "/storage/card".
            int i = p.indexOf("/Android/data/");
            // Skips paths without the segment and a path starting with it, which would give an
            // empty root.
            if (i <= 0) {
                continue;
            }
            String root = p.substring(0, i);
            // Each root is kept once, in the order found, and only when it exists as a folder.
            if (!TextUtils.isEmpty(root) && !volumes.contains(root) && new File(root).isDirectory()) {
                volumes.add(root);
                // A root equal to the primary path is never removable, even when it was added only
                // here.
                if (!root.equals(primary)) {
                    removable.add(root);
                }
            }
        }
    }

    /**
     * The root of every mounted volume, the primary one first.
     */
    public ArrayList<String> getVolumePaths() {
        // Copies, so callers cannot change the volume lists.
        return new ArrayList<String>(volumes);
    }

    public List<String> getPaths() {
        return getVolumePaths();
    }

    /**
     * The volumes that are not removable (the primary one).
     */
    public ArrayList<String> getExternalStoragePaths() {
        ArrayList<String> ret = new ArrayList<String>(volumes);
        // Removable roots out of all roots, so the primary storage when it is mounted.
        ret.removeAll(removable);
        return ret;
    }

    /**
     * The removable volumes (cards); the data partition is counted on its own.
     */
    public ArrayList<String> getAllStoragePaths() {
        return new ArrayList<String>(removable);
    }

    public List<String> getExternalSdCards() {
        return new ArrayList<String>(removable);
    }
}
