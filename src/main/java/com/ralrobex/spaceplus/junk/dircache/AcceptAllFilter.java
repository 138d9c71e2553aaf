package com.ralrobex.spaceplus.junk.dircache;

import com.ralrobex.spaceplus.junk.engine.util.FileNameFilter;

/**
 * Its result simply echoes ignoreCase and ignores both path arguments.
 */
public class AcceptAllFilter implements FileNameFilter {

    @Override
    public boolean accept(String p, String fullpath, boolean ignoreCase) {
        return ignoreCase;
    }

}
