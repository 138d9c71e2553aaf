/*
 * HashSet that stores strings in lower case, so adds and lookups ignore case. add accepts only
 * Strings, and contains is false for anything else.
 */
package com.ralrobex.spaceplus.junk.engine.util;

import java.util.HashSet;

public class CaseAgnosticSet extends HashSet {
	@Override
	public boolean add(Object object) {
		return addIgnoreCase((String) object);
	}
	
	public boolean addIgnoreCase(String e) {
		return super.add(e.toLowerCase());
	}

	@Override
	public boolean contains(Object object) {
		return (object instanceof String) ? super.contains(((String)object).toLowerCase()) : false;
	}
}
