/*
 * FileNameFilter that accepts only non-directory entries; the filter string and the name are
 * ignored.
 */
package com.ralrobex.spaceplus.junk.residual;

import com.ralrobex.spaceplus.junk.engine.util.FileNameFilter;

class ExcludeFilter implements FileNameFilter {
	public ExcludeFilter() {
	}

	@Override
	public boolean accept(String filter, String name, boolean isDirectory) {
		return !isDirectory ;
	}
}
