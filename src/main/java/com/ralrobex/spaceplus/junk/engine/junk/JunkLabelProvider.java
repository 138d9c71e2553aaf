/*
 * Produces a label string from a numeric level and a display name.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

public interface JunkLabelProvider {
	String getLabel(int level, String displayName);
}
