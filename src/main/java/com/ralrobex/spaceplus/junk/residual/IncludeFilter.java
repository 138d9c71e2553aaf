package com.ralrobex.spaceplus.junk.residual;

import com.ralrobex.spaceplus.junk.engine.util.NameFilter;

/**
 * Accepts only directory entries.
 */
class IncludeFilter implements NameFilter {
	public IncludeFilter() {
	}

	@Override
	public boolean matches(String filter, String name, boolean isDirectory) {
		return isDirectory ;
	}
}
