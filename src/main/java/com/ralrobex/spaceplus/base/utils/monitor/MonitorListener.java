package com.ralrobex.spaceplus.base.utils.monitor;

/**
 * Receives the events of the types it was registered for with MonitorManager.
 */
public interface MonitorListener {
    /**
     * Runs on the thread that called triggerMonitor; MonitorManager ignores the return value.
     */
    int onEvent(int event, Object notify, Object param);
}
