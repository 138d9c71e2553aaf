/*
 * Posted by CheckTask once the request returns, it passes the raw Retrofit response to the
 * checker's handleResponse on the handler's thread.
 */
package com.ralrobex.spaceplus.setting.update;

import retrofit2.Response;

class ResponseTask implements Runnable {

    final CheckTask task;
    final Response response;

    ResponseTask(CheckTask task, Response response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        task.checker.handleResponse(response);
    }
}
