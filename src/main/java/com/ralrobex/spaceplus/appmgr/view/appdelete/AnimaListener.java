/*
 * Main-thread callbacks: one per queued item, then one at the end.
 */
package com.ralrobex.spaceplus.appmgr.view.appdelete;

public interface AnimaListener {
    void onItemReady(Object item);
    void onAllFinished();
}
