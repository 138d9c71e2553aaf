/*
 * URL callback for one report upload. On success it hands the report it was built with back to its
 * UploadRunnable; failures are only logged.
 */
package com.ralsadex.security.virusengine.report;

import com.ralsadex.security.virusengine.modle.UploadModle;
import com.ralsadex.security.virusengine.url.UrlCallback;
import com.ralsadex.security.virusengine.util.Log2;

class McafeeUploadCallback implements UrlCallback {

    final UploadRunnable task;
    final UploadModle report;

    McafeeUploadCallback(UploadRunnable uploadRunnable, UploadModle uploadModle) {
        this.task = uploadRunnable;
        this.report = uploadModle;
    }

    /**
     * Errors are not passed to the task, so onMcafeeReported runs only after a successful result.
     */
    @Override
    public void onError(int code, String message) {
        Log2.debug("upload mcafee code====%d,message====%s", code, message);
    }

    @Override
    public void onResult(Object result) {
        Log2.debug("report mcafee successfully");
        this.task.onMcafeeReported(this.report);
    }
}
