package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.base.db.whitelist.ResidualWhiteListManager;
import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.StorageVolumes;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;
import com.ralsadex.framework.log.NLog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Finds redundant things apps leave anywhere on the external storage: empty folders and temporary
 * files. The folders the system keeps for the user (DCIM, Download, Music...) are left alone even
 * when empty, and so is the Android tree. Events: 1 the folder, 2 each entry, 0 at the end.
 */
public class AppRedundancyScanTask extends ScanTask {

    /**
     * The folders right under a volume root are depth 1. Folders deeper than 6 are not listed and
     * count as not empty.
     */
    private static final int MAX_DEPTH = 6;

    /**
     * Names are compared lower-cased and only against folders directly under a volume root.
     */
    private static final Set<String> KEPT_FOLDERS = new HashSet<String>(Arrays.asList(
            "android", "dcim", "download", "downloads", "documents", "movies", "music", "pictures",
            "podcasts", "ringtones", "alarms", "notifications", "audiobooks", "recordings", "lost.dir"));

    private static final String[] TEMP_SUFFIXES = {".tmp", ".temp", ".bak", ".log~"};

    @Override
    public boolean execute(TaskController controller) {
        try {
            for (String root : new StorageVolumes().getVolumePaths()) {
                if (controller != null && controller.isCancelled()) {
                    break;
                }
                File[] tops = new File(root).listFiles();
                if (tops == null) {
                    continue;
                }
                for (File top : tops) {
                    // A file whose name matches a kept folder is still walked and can be reported
                    // as a temporary file.
                    if (top.isDirectory() && KEPT_FOLDERS.contains(top.getName().toLowerCase(Locale.US))) {
                        continue;
                    }
                    walk(top, 1, controller);
                }
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            if (callback != null) {
                callback.onEvent(0, 0, 0, null);
            }
        }
        return true;
    }

    /**
     * Returns true when the folder holds nothing but empty folders, which then count as one
     * empty folder entry at the highest such level.
     */
    private boolean walk(File file, int depth, TaskController controller) {
        if (controller != null && controller.isCancelled()) {
            return false;
        }
        // A file is reported when temporary, but it returns false either way, so a folder holding
        // any file, even a temporary one, is not empty.
        if (file.isFile()) {
            if (isTempFile(file.getName())) {
                report(file, file.length());
            }
            return false;
        }
        // Past the depth limit the answer is false, so no ancestor is reported empty without its
        // content being seen.
        if (depth > MAX_DEPTH) {
            return false;
        }
        File[] children = file.listFiles();
        if (children == null) {
            // A folder that cannot be listed counts as not empty.
            return false;
        }
        if (callback != null && depth == 1) {
            callback.onEvent(1, 0, 0, file.getPath());
        }
        boolean empty = true;
        // Empty children are held until it is known whether the parent is empty too.
        File[] emptyChildren = new File[children.length];
        int emptyCount = 0;
        for (File child : children) {
            if (walk(child, depth + 1, controller)) {
                emptyChildren[emptyCount++] = child;
            } else {
                empty = false;
            }
        }
        // For a parent with other content, each empty child is its own entry; e.g. a/ holding an
        // empty b/ and x.txt reports b. For an empty parent, the children are folded into it.
        if (!empty && emptyCount > 0) {
            for (int i = 0; i < emptyCount; i++) {
                report(emptyChildren[i], 0);
            }
        }
        // Only a top-level folder is reported here; deeper empty folders are reported by a parent
        // that is not empty. A top folder with only empty sub-folders gives one entry.
        if (empty && depth == 1) {
            report(file, 0);
        }
        return empty;
    }

    private static boolean isTempFile(String name) {
        String lower = name.toLowerCase(Locale.US);
        for (String suffix : TEMP_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private void report(File file, long size) {
        String path = file.getPath();
        if (ResidualWhiteListManager.getInstance().isWhiteListed(path)) {
            return;
        }
        AppJunkInfo info = new AppJunkInfo(JunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER);
        info.setPath(path);
        info.setName(file.getName());
        info.setLabel(file.getName());
        info.setSize(size);
        // Count is 1 for a temporary file and 0 for an empty folder.
        info.setCount(file.isFile() ? 1 : 0);
        info.setChecked(true);
        if (callback != null) {
            callback.onEvent(2, 0, 0, info);
        }
    }

    @Override
    public String getName() {
        return "AppRedundancyScanTask";
    }
}
