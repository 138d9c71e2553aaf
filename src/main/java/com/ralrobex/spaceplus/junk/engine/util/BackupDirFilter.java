/*
 * Decides whether a file sits under a backup folder by stripping the storage volume root and
 * checking the remaining directory names. The volume list is read once and reused by the single
 * lazily created instance.
 */
package com.ralrobex.spaceplus.junk.engine.util;

import android.text.TextUtils;

import com.ralrobex.spaceplus.junk.engine.bean.StorageVolumes;

import java.util.ArrayList;

public class BackupDirFilter {
    private static BackupDirFilter instance=null;
    private StorageVolumes pathConfig;
    private ArrayList<String> rootPrefixes;

    private BackupDirFilter(){
    }

    public static BackupDirFilter getInstance() {
        if(instance == null)
            instance = new BackupDirFilter();
        return instance;
    }

    public boolean isBackupPath(String path) {
        String subPath = resolveRelativePath(path);
        // Only the directory part is tested, and the match is case-sensitive. With root
        // /storage/emulated/0, "/storage/emulated/0/backup/old/a.apk" becomes "backup/old" and
        // matches, while "MyBackup/a.apk" does not.
        if (subPath.contains("/")) {
            int lastSlash=subPath.lastIndexOf('/');
            subPath = subPath.substring(0, lastSlash);
            if (subPath.contains("backup") || subPath.contains("back-up") || subPath.contains("\u5907\u4efd")) {
                return true;
            }
        }
        return false;
    }

    private String stripPrefix(String path, String prefix) {
        if (TextUtils.isEmpty(path)){
            return null;
        }

        if (TextUtils.isEmpty(prefix)){
            return path;
        }

        if (path.startsWith(prefix)){
            // The extra 1 skips the separator after the prefix; a path equal to the prefix yields
            // an empty string.
            return path.length() > prefix.length() ? path.substring(prefix.length() + 1) : "";
        }

        return null;
    }

    private String resolveRelativePath(String fullpath) {
        String outpath = fullpath;
        if(pathConfig == null) {
            pathConfig = new StorageVolumes();
        }
        if(rootPrefixes == null) {
            rootPrefixes = pathConfig.getVolumePaths();
        }

        // The first volume root that prefixes the path wins; if none does, the full path is kept.
        for (String rootPrefix : rootPrefixes) {
            String stripped = stripPrefix(fullpath, rootPrefix);
            if (stripped != null) {
                outpath = stripped;
                break;
            }
        }
        return outpath;
    }
}
