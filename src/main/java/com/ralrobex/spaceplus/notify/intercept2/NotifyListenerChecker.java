/*
 * Reports whether any notification listener component of this app appears in the secure setting
 * that lists enabled listeners.
 */
package com.ralrobex.spaceplus.notify.intercept2;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 通知栏接收监听是否开启判断
 * 
 *
 */
public class NotifyListenerChecker {
	
	public static boolean isNotificationListenerEnabled(Context context) {
		String pkgName = context.getPackageName();
		final String flat = Settings.Secure.getString(context.getContentResolver(),
				"enabled_notification_listeners");
		if (TextUtils.isEmpty(flat) || TextUtils.isEmpty(pkgName)) {
			return false;
		}
		// The setting holds flattened component names joined by colons. Unparsable entries are
		// skipped, and only the package part is compared.
		final String[] names = flat.split(":");
		for (int i = 0; i < names.length; i++) {
			final ComponentName cn = ComponentName.unflattenFromString(names[i]);
			if (cn != null) {
				if (pkgName.equals(cn.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}
}
