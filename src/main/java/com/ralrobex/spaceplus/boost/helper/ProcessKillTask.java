package com.ralrobex.spaceplus.boost.helper;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

/**
 * Stops one app's background processes, and keeps stopping them for a while (ProcessCleanManager).
 */
class ProcessKillTask implements Runnable {

    private final ProcessModel process;

    ProcessKillTask(ProcessModel process) {
        this.process = process;
    }

    @Override
    public void run() {
        // A null model or package name ends the task without resubmitting it, so that app is no
        // longer stopped again.
        if (process != null && process.getPackageName() != null) {
            ProcessKiller.restartPackage(ProcessKiller.getActivityManager(), process.getPackageName());
            // Apps that start again by themselves are stopped again for a while.
            ProcessCleanManager.getInstance().submitProcess(process);
        }
    }
}
