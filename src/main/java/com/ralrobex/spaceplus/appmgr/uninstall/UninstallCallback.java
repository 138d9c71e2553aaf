/*
 * Callback with a plain notification and one carrying an int state.
 */
package com.ralrobex.spaceplus.appmgr.uninstall;

public interface UninstallCallback{

	void onCall();

	void onCall_State(int state_OK);
}
