package com.ralrobex.spaceplus.notify.data.model;

/**
 * Whether the notifications of one app (key = its package name) are intercepted, with what the
 * settings list shows of the app.
 */
public class Interception {

	public String key;
	public boolean enabled;
	public String label;
	public boolean system;
	/**
	 * 7 marks another app of this app's family, which is never intercepted by default.
	 */
	public int type;
	/**
	 * The default from the default interception table.
	 */
	public boolean intercepted;
	public String extra;
	/**
	 * Set once the user changes the switch on the settings list.
	 */
	public boolean touched;
	public boolean pinned;

	public Interception() {
	}

	/**
	 * Only the key is set; the flags start false and type at 0.
	 */
	public Interception(String key) {
		this.key = key;
	}
}
