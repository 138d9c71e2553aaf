/*
 * Callback pair notified when something starts and when it stops.
 */
package com.ralsadex.security.virusengine.report;

public interface StateListener {

    void onStart();

    void onStop();
}
