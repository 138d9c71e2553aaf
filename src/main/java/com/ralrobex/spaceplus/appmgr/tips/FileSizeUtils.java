/*
 * Computes the byte total of a file or directory tree by recursing into subdirectories. Symbolic
 * links are skipped, so linked trees are neither counted nor followed.
 */
package com.ralrobex.spaceplus.appmgr.tips;

import java.io.File;
import java.io.IOException;

public class FileSizeUtils {
    private static final String TAG = FileSizeUtils.class.getSimpleName();


    public static long getDirectorySize(File dir) {
        long size = 0L;
        // listFiles returns null for a non-directory or an unreadable one, which yields 0.
        File[] fileList = dir.listFiles();
        if (fileList == null)
            return size;

        File[] files = fileList;
        int count = fileList.length;

        for (int i = 0; i < count; ++i) {
            File file = files[i];

            // A failure on one entry, including a stack overflow from a very deep tree, drops only
            // that entry's contribution.
            try {
                if (!isSymbolicLink(file)) {
                    size += getFileOrDirectorySize(file);
                    // A negative running total means the long sum wrapped around, so the loop
                    // stops and returns that value.
                    if (size < 0L) {
                        break;
                    }
                }
            } catch (Exception | StackOverflowError e) {
            }
        }
        return size;
    }

    public static long getFileOrDirectorySize(File file) {
        return !file.exists() ? 0L : (file.isDirectory() ? getDirectorySize(file) : file.length());
    }

    /**
     * Canonicalises the parent first so that only the last path element decides: the file is a
     * link when its canonical path differs from the rebuilt path. With Windows separators this
     * always returns false.
     */
    public static boolean isSymbolicLink(File file) throws IOException {
        if (isWindowsSeparator()) {
            return false;
        } else {
            if (file.getParent() != null) {
                file = new File(file.getParentFile().getCanonicalFile(), file.getName());
            }

            return !file.getCanonicalFile().equals(file.getAbsoluteFile());
        }
    }

    private static boolean isWindowsSeparator() {
        return File.separatorChar == '\\';
    }
}
