package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.bean.StorageVolumes;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.junk.engine.util.DirStatUtil;

import android.content.pm.PackageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the junk the system itself leaves in fixed places: recovered file fragments in each
 * volume's LOST.DIR, and the crash and error reports under /data where they can be read. Events: 1
 * the place being looked at, 2 each place holding something, 0 at the end.
 */
public class SysFixedCacheScanTask extends ScanTask {

    private static final String[] VOLUME_DIRS = {"LOST.DIR"};
    private static final String[] SYSTEM_DIRS = {"/data/anr", "/data/tombstones", "/data/system/dropbox"};

    private List<PackageInfo> installedPackages;

    public void setInstalledPackages(List<PackageInfo> packages) {
        installedPackages = packages;
    }

    @Override
    public boolean execute(TaskController controller) {
        try {
            List<String> places = new ArrayList<String>();
            for (String volume : new StorageVolumes().getVolumePaths()) {
                for (String dir : VOLUME_DIRS) {
                    places.add(volume + File.separator + dir);
                }
            }
            for (String dir : SYSTEM_DIRS) {
                places.add(dir);
            }
            for (String place : places) {
                if (controller != null && controller.isCancelled()) {
                    break;
                }
                File dir = new File(place);
                // Unreadable places, such as /data folders without root, are skipped with no event
                // 1.
                if (!dir.isDirectory() || !dir.canRead()) {
                    continue;
                }
                event(1, place);
                // As the setters below read it: [0] size, [1] folder count, [2] file count.
                long[] stats = new long[3];
                DirStatUtil.collectStats(place, stats, null);
                // A place holding nothing yields no entry.
                if (stats[0] <= 0) {
                    continue;
                }
                JunkItem item = new JunkItem(JunkRequest.EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);
                item.setType(4);
                item.setPath(place);
                item.setAppName(dir.getName());
                item.setDescription(place);
                item.setSize(stats[0]);
                item.setFolderCount(stats[1]);
                item.setFileCount(stats[2]);
                event(2, item);
            }
        } finally {
            // There is no catch here: an exception still sends event 0, then reaches the caller.
            event(0, null);
        }
        return true;
    }

    private void event(int what, Object obj) {
        if (callback != null) {
            callback.onEvent(what, 0, 0, obj);
        }
    }

    @Override
    public String getName() {
        return "SysFixedCacheScanTask";
    }
}
