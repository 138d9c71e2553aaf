/*
 * Tests one root-relative path; DirQueryHelper drops every path it accepts.
 */
package com.ralrobex.spaceplus.junk.dircache;

public interface PathFilter {

    public boolean accept(String path);

}
