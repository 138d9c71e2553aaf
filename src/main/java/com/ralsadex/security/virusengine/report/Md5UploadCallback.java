/*
 * URL callback for an MD5 data upload. Success and failure are both only logged, with the error
 * code and message on failure; nothing is passed back to the task.
 */
package com.ralsadex.security.virusengine.report;

import com.ralsadex.security.virusengine.url.UrlCallback;
import com.ralsadex.security.virusengine.util.Log2;

class Md5UploadCallback implements UrlCallback {

    final UploadRunnable task;

    Md5UploadCallback(UploadRunnable uploadRunnable) {
        this.task = uploadRunnable;
    }

    @Override
    public void onResult(Object result) {
        Log2.debug("report md5 data successfully");
    }

    @Override
    public void onError(int code, String message) {
        Log2.debug("upload md5 code====%d,message====%s", code, message);
    }
}
