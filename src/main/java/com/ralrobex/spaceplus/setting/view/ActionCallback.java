/*
 * Callback contract with one hook for opening and one for closing.
 */
package com.ralrobex.spaceplus.setting.view;

/**
 *  打开/关闭时的回调
 *
 */
public interface ActionCallback {
	public void onOpen();
	public void onClose();
}
