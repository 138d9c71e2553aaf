package com.ralrobex.spaceplus.junk.dircache;

import com.ralrobex.spaceplus.junk.engine.util.FileNameFilter;

/**
 * Keeps directories: its result is the isDir argument, and both path arguments are ignored.
 */
public class AcceptAllFilter implements FileNameFilter {

    @Override
    public boolean accept(String p, String fullpath, boolean isDir) {
        return isDir;
    }

}
