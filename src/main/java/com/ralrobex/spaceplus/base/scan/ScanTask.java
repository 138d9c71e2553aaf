package com.ralrobex.spaceplus.base.scan;

import com.ralrobex.spaceplus.base.callback.ScanCallback;
import com.ralrobex.spaceplus.base.task.TaskController;

/**
 * One piece of scan work. A runner calls execute on its own thread with the controller that can
 * pause or cancel it; the task reports what it finds through its callback.
 */
public abstract class ScanTask {

    /**
     * Public so that task code reads it directly. It is null until setCallback.
     */
    public ScanCallback callback;
    /**
     * Stored for whoever runs the task. It is 0 until set.
     */
    private int priority;

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Runs the task on the calling thread. The controller may be null, which means the task cannot
     * be cancelled.
     */
    public abstract boolean execute(TaskController controller);

    public abstract String getName();
}
