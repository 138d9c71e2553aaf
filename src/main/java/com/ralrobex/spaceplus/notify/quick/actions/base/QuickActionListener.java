package com.ralrobex.spaceplus.notify.quick.actions.base;

/**
 * Registered on a quick action while the bar shows it; an action that watches a system state
 * (Wi-Fi) watches it only while a listener is registered.
 */
public interface QuickActionListener {
}
