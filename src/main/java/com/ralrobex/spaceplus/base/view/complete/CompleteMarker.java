package com.ralrobex.spaceplus.base.view.complete;

/**
 * Marker type with no members.
 */
public interface CompleteMarker {
}
