/*
 * Dispatches the monitor's message codes on the worker looper: 0 takes the baseline sample and
 * schedules the first check, 1 runs the periodic check, and 2 runs the process follow-up.
 */
package com.ralrobex.spaceplus.boost.engine.cpu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MonitorHandler extends Handler {

    final CpuMonitor owner;

    public MonitorHandler(CpuMonitor owner, Looper looper, CpuMonitor cpuMonitor) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // initial system cpu sample
            owner.lastCpuStat = owner.getSystemCpuInfo();
            sendEmptyMessageDelayed(1, CpuMonitor.currentIntervalMs);
        } else if (msg.what == 1) {
            owner.updateCpuUsage();
        } else if (msg.what == 2) {
            owner.updatePids();
        }
    }
}
