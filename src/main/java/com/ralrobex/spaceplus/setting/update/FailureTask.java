/*
 * Posted by CheckTask after an exception, it passes the error message, possibly null, to the
 * checker's handleFailure.
 */
package com.ralrobex.spaceplus.setting.update;

class FailureTask implements Runnable {

    final CheckTask task;
    final String message;

    FailureTask(CheckTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        task.checker.handleFailure(message);
    }
}
