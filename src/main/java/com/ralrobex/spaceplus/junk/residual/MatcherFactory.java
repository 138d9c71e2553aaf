/*
 * Calls DirStatUtil.listEntries on the given argument with one of two filters. includeMatcher
 * passes IncludeFilter, which accepts directories, and excludeMatcher passes ExcludeFilter, which
 * accepts everything else.
 */
package com.ralrobex.spaceplus.junk.residual;

import com.ralrobex.spaceplus.junk.engine.util.DirStatUtil;
import com.ralrobex.spaceplus.junk.engine.util.StringList;

public class MatcherFactory {
	public static StringList includeMatcher(String param) {
		return DirStatUtil.listEntries(param, new IncludeFilter()) ;
	}
	
	public static StringList excludeMatcher(String param) {
		return DirStatUtil.listEntries(param, new ExcludeFilter()) ;
	}
}
