package com.ralrobex.spaceplus.base.callback;

/**
 * Event sink of a scan or clean task: what names the event, arg1, arg2 and obj carry its data.
 */
public interface ScanCallback {
    /**
     * The meaning of arg1, arg2 and obj depends on what.
     */
    void onEvent(int what, int arg1, int arg2, Object obj);
}
