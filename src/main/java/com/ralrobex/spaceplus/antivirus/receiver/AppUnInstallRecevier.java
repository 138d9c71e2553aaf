/*
 * Dispatches custom broadcasts carrying a package_name extra to whichever added or removed
 * listener was last set through its setter. Intents are dropped silently when the action is empty
 * or unrecognized, when the extra is empty, or when the matching listener is null.
 */
package com.ralrobex.spaceplus.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class AppUnInstallRecevier extends BroadcastReceiver {
	private PackageRemovedListener removedListener;
	private PackageAddedListener addedListener;

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// TextUtils.isEmpty guards the switch, which would throw on a null action string.
		if (!TextUtils.isEmpty(action)) {
			switch (action) {
			case "my_package_removed": {
				String packageName = intent.getStringExtra("package_name");
				if (!TextUtils.isEmpty(packageName) && null != removedListener) {
					removedListener.onPackageRemoved(packageName);
				}

				break;
			}
			case "my_package_added": {
				String packageName = intent.getStringExtra("package_name");
				if (!TextUtils.isEmpty(packageName) && null != addedListener) {
					addedListener.onPackageAdded(packageName);
				}
				break;
			}
			}
		}

	}

	public void setPackageAddedListener(PackageAddedListener listener) {
		this.addedListener = listener;
	}

	public void setPackageRemovedListener(PackageRemovedListener listener) {
		this.removedListener = listener;
	}
}
