/*
 * Receives a request's result object, or an error code and message.
 */
package com.ralsadex.security.virusengine.url;

public interface UrlCallback {
    void onResult(Object result);

    void onError(int type, String msg);
}
