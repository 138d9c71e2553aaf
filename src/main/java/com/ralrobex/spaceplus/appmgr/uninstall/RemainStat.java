/*
 * A plain pair of public int fields, a count and a size.
 */
package com.ralrobex.spaceplus.appmgr.uninstall;

class RemainStat {

	public int count;
	public int size;
}
