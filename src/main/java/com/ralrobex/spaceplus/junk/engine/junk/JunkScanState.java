/*
 * Plain holder of scan state behind the ScanState interface. Its getters report the scan result
 * and the finished and cancelled flags, which start as null, false and false until the setters
 * change them. The constructor stores the given StopFlag.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.base.task.ScanState;

import space.engine.core.ScanResult;

public class JunkScanState implements ScanState {
    private ScanResult scanResult = null;
    private boolean finished = false;
    private boolean cancelled = false;
    //停止设置
    private StopFlag controller;

    public JunkScanState(StopFlag controller) {
        this.controller = controller;
    }

    @Override
    public ScanResult getScanResult() {
        return scanResult;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
