/*
 * Carries a failure message from CheckRunnable's worker thread to UpdateChecker2.handleFailure on
 * the handler thread; the message may be null.
 */
package com.ralrobex.spaceplus.setting.update;

class ErrorRunnable implements Runnable{
    final CheckRunnable outer;
    final String message;
    ErrorRunnable(CheckRunnable r, String msg){
        this.outer = r;
        this.message = msg;
    }
    @Override
    public void run() {
        outer.owner.handleFailure(message);
    }
}
