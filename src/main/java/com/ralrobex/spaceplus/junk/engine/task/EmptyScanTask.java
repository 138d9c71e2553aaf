/*
 * Placeholder scan task whose execute does no work and returns false, and whose name is null.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.base.task.TaskController;

public class EmptyScanTask extends ScanTask{
    @Override
    public boolean execute(TaskController taskController) {
        return false;
    }

    @Override
    public String getName() {
        return null;
    }
}
