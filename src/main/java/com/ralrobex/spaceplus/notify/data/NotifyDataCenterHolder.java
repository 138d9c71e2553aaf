/*
 * Holds the single NotifyDataCenter, built when getInstance first loads this class.
 */
package com.ralrobex.spaceplus.notify.data;

class NotifyDataCenterHolder {
	
	static final NotifyDataCenter instance = new NotifyDataCenter();
	
}
