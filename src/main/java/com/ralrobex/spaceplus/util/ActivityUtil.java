/*
 * Wraps three Activity-related calls so that failures don't propagate: starting an activity
 * reports success as a boolean, the transition animation is suppressed by reflective
 * overridePendingTransition, and the finishing check accepts any Context.
 */
package com.ralrobex.spaceplus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.lang.reflect.Method;

public final class ActivityUtil {
	/**
	 * Returns false instead of rethrowing any exception from startActivity, for example when no
	 * activity matches the intent.
	 */
	public static boolean startActivitySafely(Context context, Intent intent) {
		boolean result = true;
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	public static void disableActivityAnimation(Context context) {
		int version = Build.VERSION.SDK_INT;
		if(version >= Build.VERSION_CODES.ECLAIR) {
			try {
				Class cls = context.getClass();
				Method method = cls.getMethod("overridePendingTransition", int.class, int.class);
				if(method != null) {
					method.invoke(context, -1, -1);
				}
			} catch (Exception e) {
				;
			}
		}
	}
	
	public static boolean isActivityFinishing(Context context) {
		if(context != null && context instanceof Activity) {
			return ((Activity)context).isFinishing();
		}
		return false;
	}
}
