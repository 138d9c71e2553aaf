package com.ralrobex.spaceplus.junk.engine.util;

import com.ralrobex.spaceplus.appmgr.tips.FileSizeUtils;

import java.io.File;
import java.io.IOException;

/**
 * The entries of one directory, split into files and folders. A symbolic link counts as a file,
 * so walking the folders never leaves the directory tree through a link.
 */
public class DirectoryListing {
    private StringList files = new StringList();
    private StringList folders = new StringList();

    DirectoryListing(File dir, String[] names) {
        for (String name : names) {
            File entry = new File(dir, name);
            // isDirectory follows links, so without the link check a linked folder would be listed
            // as a folder.
            if (entry.isDirectory() && !isLink(entry)) {
                folders.add(name);
            } else {
                files.add(name);
            }
        }
    }

    /**
     * Any entry that cannot be judged goes to the files, never to the folders.
     */
    private static boolean isLink(File entry) {
        try {
            return FileSizeUtils.isSymbolicLink(entry);
        } catch (IOException e) {
            // An unresolvable path is not walked into.
            return true;
        }
    }

    /**
     * Null once the listing is closed.
     */
    public StringList getFiles() {
        return files;
    }

    public StringList getFolders() {
        return folders;
    }

    /**
     * Safe to call twice; afterwards both getters return null.
     */
    public void close() {
        if (files != null) {
            files.release();
            files = null;
        }
        if (folders != null) {
            folders.release();
            folders = null;
        }
    }
}
