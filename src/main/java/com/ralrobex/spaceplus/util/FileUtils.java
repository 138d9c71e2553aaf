package com.ralrobex.spaceplus.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * Packs the folder's files into "<folder>.zip" beside it, replacing an older archive. Entry
     * names are relative to the folder.
     */
    public static File zipFolder(File folder) throws IOException {
        // The archive sits beside the folder, so it is never packed into itself; FileOutputStream
        // truncates an older one.
        File zip = new File(folder.getParentFile(), folder.getName() + ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            addToZip(out, folder, "");
        } finally {
            // Closing writes the zip's central directory; without it the archive cannot be read.
            out.close();
        }
        return zip;
    }

    private static void addToZip(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        // An unlistable folder is skipped; empty folders get no entry, since only files are added.
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                // Zip entry names use '/', whatever File.separator is.
                addToZip(out, child, name + "/");
            } else {
                out.putNextEntry(new ZipEntry(name));
                FileInputStream in = new FileInputStream(child);
                try {
                    FilePathUtil.copy(in, out);
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        }
    }
}
