/*
 * Callback pair notified at a task's beginning and at its end.
 */
package com.ralsadex.security.virusengine.report;

public interface TaskListener {

    void onBegin();

    void onEnd();
}
