package com.ralrobex.spaceplus.junk.engine.util;

import com.ralrobex.spaceplus.junk.engine.FileScanListener;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Walks a folder tree and reports each file to the listener.
 */
public class FileScanner {

    /** The kind the listener gets for an APK file. */
    public static final int TYPE_APK = 4;

    /**
     * Walks root scanMode levels deep (also limited by maxDepth, and by depth when above 0),
     * visiting at most maxFiles files per folder when above 0, and walks each of dirNames the
     * same way. Folders in skip are left out; a filter, when given, picks the entries.
     */
    public static void scanPath(String root, List<String> skip, int scanMode, int maxDepth, int maxFiles,
                                List<String> dirNames, FileNameFilter filter, int depth, FileScanListener listener) {
        // Every limit above 0 can only lower scanMode. Example: scanMode 5, maxDepth 3, depth 0
        // gives 3 levels. One level reports only root's own files.
        int levels = scanMode;
        if (maxDepth > 0) {
            levels = Math.min(levels, maxDepth);
        }
        if (depth > 0) {
            levels = Math.min(levels, depth);
        }
        // A single running total shared by root and every dirNames folder, so the listener's total
        // spans the whole scan.
        long[] total = new long[1];
        walk(new File(root), levels, maxFiles, skip, filter, listener, total);
        if (dirNames != null) {
            for (String dir : dirNames) {
                walk(new File(dir), levels, maxFiles, skip, filter, listener, total);
            }
        }
    }

    private static void walk(File dir, int levels, int maxFiles, List<String> skip, FileNameFilter filter,
                             FileScanListener listener, long[] total) {
        // skip is matched against File.getPath as a plain string, so an entry with a trailing
        // slash or another spelling never matches.
        if (levels <= 0 || (skip != null && skip.contains(dir.getPath()))) {
            return;
        }
        String[] names = dir.list();
        if (names == null) {
            return;
        }
        long subCount = 0;
        long subTotal = 0;
        for (String name : names) {
            File f = new File(dir, name);
            boolean isDir = f.isDirectory();
            if (filter != null && !filter.accept(dir.getPath(), name, isDir)) {
                continue;
            }
            if (isDir) {
                walk(f, levels - 1, maxFiles, skip, filter, listener, total);
                continue;
            }
            // The limit counts this folder's files only: subfolders are still walked, and files
            // past the limit are neither sized nor reported.
            if (maxFiles > 0 && subCount >= maxFiles) {
                continue;
            }
            long size = f.length();
            subCount++;
            subTotal += size;
            total[0] += size;
            // Locale.US keeps the lowercasing independent of the device language.
            int kind = name.toLowerCase(Locale.US).endsWith(".apk") ? TYPE_APK : 0;
            // subCount and subTotal cover only this folder; total[0] covers the scan so far.
            listener.onFileFound(f.getPath(), size, kind, total[0], size, subCount, subTotal);
        }
    }
}
