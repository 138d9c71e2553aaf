/*
 * Carries the HTTP response and the installed version code from CheckRunnable's worker thread to
 * UpdateChecker2.handleResponse, which runs when the handler executes this.
 */
package com.ralrobex.spaceplus.setting.update;

import retrofit2.Response;

class ResponseRunnable implements Runnable{
    final CheckRunnable outer;
    final Response response;
    final long time;
    ResponseRunnable(CheckRunnable r, Response response, long time){
        this.outer = r;
        this.response = response;
        this.time = time;

    }
    @Override
    public void run() {
        outer.owner.handleResponse(response, time);
    }
}
