package com.ralrobex.spaceplus.junk.residual;

import com.ralrobex.spaceplus.junk.engine.util.NameFilter;

/**
 * Accepts only entries that are not directories.
 */
class ExcludeFilter implements NameFilter {
	public ExcludeFilter() {
	}

	@Override
	public boolean matches(String filter, String name, boolean isDirectory) {
		return !isDirectory ;
	}
}
