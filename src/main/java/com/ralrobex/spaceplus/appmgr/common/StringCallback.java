/*
 * Receives each text message that a notifier delivers.
 */
package com.ralrobex.spaceplus.appmgr.common;

public interface StringCallback {
	public void onDelivered(String msg);
}
