/*
 * Immutable rule record with a name, a level, and enabled and recursive flags, tied to the
 * AppLeftoverScanTask that owns it.
 */
package com.ralrobex.spaceplus.junk.engine.task;

class ScanRule{
	final AppLeftoverScanTask owner;
	public final String name;
	public final int level;
	public final  boolean enabled;
	public final  boolean recursive;
	
	ScanRule(AppLeftoverScanTask owner, String name, int level, boolean enabled , boolean recursive ){
		this.owner=owner;
		this.name=name;
		this.level=level;
		this.enabled=enabled;
		this.recursive=recursive;
	}
}
