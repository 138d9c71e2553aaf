/*
 * Builds an EventReporter from a numeric selector: 1 yields the Facebook reporter, and any other
 * value yields null, so callers must null-check.
 */
package com.ralrobex.spaceplus.base.event;

import android.content.Context;

public class EventReporterFactory {
	public static EventReporter create(int which, Context context) {
		switch (which) {
			//Facebook
		case 1:
			return new FacebookEventReporter(context);
		default:
			break;
		}
		return null;
	}
}
