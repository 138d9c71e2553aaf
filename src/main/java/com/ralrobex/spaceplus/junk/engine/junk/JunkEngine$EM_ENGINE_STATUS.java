/*
 * Three engine states, idle, scanning and cleaning, with no data attached.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

public enum JunkEngine$EM_ENGINE_STATUS {
	IDLE, SCANNING, CLEANING,
}
