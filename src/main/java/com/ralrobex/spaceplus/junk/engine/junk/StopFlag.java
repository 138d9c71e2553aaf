/*
 * Holds a stop flag; volatile makes a value set on one thread visible to other threads.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

public class StopFlag {
    //停止标记
    private volatile boolean stopped = false;

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
