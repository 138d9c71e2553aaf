package com.ralrobex.spaceplus.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Path strings and stream copying for the file screens and scanners.
 */
public class FilePathUtil {
    private static final String DISPLAY_ROOT = "/sdcard";

    /**
     * External storage root, read once; refresh() reads it again after storage may have changed.
     */
    private static volatile String externalRoot;

    public static void refresh() {
        File dir = Environment.getExternalStorageDirectory();
        // A null directory leaves the root null: the next call reads it again, and formatPath
        // leaves paths unchanged.
        externalRoot = dir != null ? dir.getAbsolutePath() : null;
    }

    private static String getExternalRoot() {
        if (externalRoot == null) {
            refresh();
        }
        return externalRoot;
    }

    /**
     * The path with exactly one trailing separator added when it has none; null stays null.
     */
    public static String appendSeparator(String path) {
        if (path == null || path.endsWith(File.separator)) {
            return path;
        }
        return path + File.separator;
    }

    /**
     * The directory part of a path, without a trailing separator; "" when there is none.
     */
    public static String getDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Example: "/a/b/" and "/a/b" both give "/a"; "/a" and "name" give "", since only an index
        // above 0 counts.
        String trimmed = path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
        int index = trimmed.lastIndexOf(File.separatorChar);
        return index > 0 ? trimmed.substring(0, index) : "";
    }

    /**
     * Null for an empty path.
     */
    public static File toFile(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * The path as users know it: the external storage root is shown as /sdcard.
     */
    public static String formatPath(String path) {
        if (path == null) {
            return "";
        }
        String root = getExternalRoot();
        // The separator keeps root "/storage/emulated/0" from matching "/storage/emulated/01/x".
        // Example: "/storage/emulated/0/DCIM" shows as "/sdcard/DCIM".
        if (!TextUtils.isEmpty(root) && (path.equals(root) || path.startsWith(appendSeparator(root)))) {
            return DISPLAY_ROOT + path.substring(root.length());
        }
        return path;
    }

    /**
     * Copies until the end of the input; neither stream is closed.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            total += count;
        }
        out.flush();
        return total;
    }
}
