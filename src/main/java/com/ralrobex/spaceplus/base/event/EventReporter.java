/*
 * Contract for sending one named event to an event-reporting backend.
 */
package com.ralrobex.spaceplus.base.event;

public interface EventReporter {
	void onEvent(String eventName);
}
