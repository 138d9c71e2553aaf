package com.ralrobex.spaceplus.junk.engine.util;

import java.io.File;

/**
 * Sizes and listings of directory trees.
 */
public class DirStatUtil {

    /**
     * Folders this many levels below the root are still counted but not opened. This bounds the
     * recursion when a folder link (isDirectory follows links) leads back up the tree.
     */
    private static final int MAX_DEPTH = 64;

    /**
     * Adds the tree at path to out: out[0] bytes, out[1] folders, out[2] files. A filter, when
     * given, picks the entries counted (and the folders descended into).
     */
    public static void collectStats(String path, long[] out, FileNameFilter filter) {
        File root = new File(path);
        if (!root.exists()) {
            return;
        }
        // A plain file adds its size and one file, but no folder.
        if (root.isFile()) {
            out[0] += root.length();
            out[2]++;
            return;
        }
        // The root itself is not counted as a folder; only the folders below it are.
        collect(root, out, filter, 0);
    }

    private static void collect(File dir, long[] out, FileNameFilter filter, int depth) {
        if (depth >= MAX_DEPTH) {
            return;
        }
        // Null for an unreadable folder: it stays counted by the caller but adds nothing of its
        // own.
        String[] names = dir.list();
        if (names == null) {
            return;
        }
        String parent = dir.getPath();
        for (String name : names) {
            File f = new File(dir, name);
            boolean isDir = f.isDirectory();
            // A rejected folder is neither counted nor walked, so the filter also prunes its whole
            // subtree.
            if (filter != null && !filter.accept(parent, name, isDir)) {
                continue;
            }
            if (isDir) {
                out[1]++;
                collect(f, out, filter, depth + 1);
            } else {
                out[0] += f.length();
                out[2]++;
            }
        }
    }

    /**
     * Size in bytes of the tree at path.
     */
    public static long getSize(String path) {
        // Sized three because collectStats writes all three slots; only the byte count is kept.
        long[] out = new long[3];
        collectStats(path, out, null);
        return out[0];
    }

    /**
     * The names of the entries of path the filter accepts (all with no filter), or null when path
     * is no readable directory.
     */
    public static StringList listEntries(String path, FileNameFilter filter) {
        String[] names = new File(path).list();
        if (names == null) {
            return null;
        }
        StringList ret = new StringList();
        for (String name : names) {
            // The filter gets path exactly as passed, as the parent, and the name relative to it.
            if (filter == null || filter.accept(path, name, new File(path, name).isDirectory())) {
                ret.add(name);
            }
        }
        return ret;
    }
}
