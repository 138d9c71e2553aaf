/*
 * Declares no methods; implementing it only tags a type.
 */
package com.ralrobex.spaceplus.main.view;

public interface TouchMarker {
}
