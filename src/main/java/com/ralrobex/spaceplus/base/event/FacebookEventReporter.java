/*
 * Sends named events to the Facebook App Events logger, but only in market-channel builds. In
 * other builds no logger is created and every onEvent call does nothing.
 */
package com.ralrobex.spaceplus.base.event;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.ralsadex.mig.commonframework.config.BuildInfo;

public class FacebookEventReporter implements EventReporter {
	private AppEventsLogger logger = null;

	public FacebookEventReporter(Context context) {
		if (BuildInfo.isMarketChannel()) {
			logger = AppEventsLogger.newLogger(context);
		}
	}

	@Override
	public void onEvent(String eventName) {
		// The logger stays null outside market-channel builds, so this check turns the event into
		// a no-op there.
		if (logger != null) {
			logger.logEvent(eventName);
		}
	}
}
