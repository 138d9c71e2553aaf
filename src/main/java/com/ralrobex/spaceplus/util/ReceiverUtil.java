/*
 * Unregisters a receiver, logging any exception through NLog instead of rethrowing, such as when
 * the receiver was never registered.
 */
package com.ralrobex.spaceplus.util;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.ralsadex.framework.log.NLog;

public class ReceiverUtil {
	public static void unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			NLog.printStackTrace(e);
		}
	}
}
