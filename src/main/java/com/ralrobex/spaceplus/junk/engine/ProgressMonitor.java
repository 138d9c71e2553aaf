package com.ralrobex.spaceplus.junk.engine;

import com.ralrobex.spaceplus.base.callback.ScanCallback;

/**
 * Turns the steps of a task into progress: the task's share of the whole is span units starting
 * at base, spread over the number of steps set. Each advance goes to the callback as the event
 * given, with the units moved as arg1 and the span as arg2.
 */
public class ProgressMonitor {

    private final ScanCallback callback;
    private final int event;
    private int base = 0;
    private int span = 100;
    private boolean notify = true;
    private int total = 0;
    private int done = 0;
    private int position = 0;
    private boolean finished = false;

    public ProgressMonitor(ScanCallback callback, int event) {
        this.callback = callback;
        this.event = event;
    }

    public synchronized void init(int base, int span, boolean notify) {
        this.base = base;
        this.span = span;
        this.notify = notify;
        total = 0;
        done = 0;
        // position starts at base, so the first step reports only the units past base.
        position = base;
        finished = false;
    }

    public synchronized void setTotal(int total) {
        this.total = total;
    }

    public void step() {
        int moved;
        synchronized (this) {
            if (finished) {
                return;
            }
            done++;
            // The long product keeps span times done from overflowing; steps past total stay at
            // base + span, and with no total set the first step jumps there. Example: span 100,
            // total 3, two steps reach base + 66.
            moved = moveTo(total <= 0 ? base + span : base + (int) ((long) span * Math.min(done, total) / total));
        }
        // Reported outside the lock, so the callback never runs while the monitor is held.
        report(moved);
    }

    public void finish() {
        int moved;
        synchronized (this) {
            if (finished) {
                return;
            }
            // After finish, later step and finish calls report nothing until init starts over.
            finished = true;
            moved = moveTo(base + span);
        }
        report(moved);
    }

    private int moveTo(int target) {
        // Only forward moves count; a target at or behind the position reports nothing.
        int moved = target - position;
        if (moved > 0) {
            position = target;
        }
        return moved;
    }

    private void report(int moved) {
        if (moved > 0 && notify && callback != null) {
            callback.onEvent(event, moved, span, null);
        }
    }
}
