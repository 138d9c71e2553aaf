/*
 * A Runnable that posts the params as the request body to a URL through NetClient. It reports to
 * the UrlCallback: the response body as a String on success, or the client's last error.
 */
package com.ralsadex.security.virusengine.url.task;

import android.content.Context;

import com.ralsadex.security.http.NetClient;
import com.ralsadex.security.http.NetError;
import com.ralsadex.security.http.NetStream;
import com.ralsadex.security.virusengine.url.StreamReader;
import com.ralsadex.security.virusengine.url.UrlCallback;

public class UrlRequestTask implements Runnable {

    private Context context;
    private String params;
    private String url;
    private UrlCallback callback;

    public UrlRequestTask(Context context, String url, String params, UrlCallback callback) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        NetClient client = NetClient.getInstance(context);
        // If no client is returned, neither callback method runs.
        if (client != null) {
            // The params are encoded with the platform default charset, and the third argument is
            // passed as null.
            NetStream ns = client.post(url, params.getBytes(), null);
            if (ns == null) {
                NetError error = client.getLastError();
                // When no error was recorded, the code is -1 and the message is null.
                callback.onError(error == null ? -1 : error.code, error == null ? null : error.message);
            } else {
                String result = StreamReader.readAll(ns);
                // result is null if StreamReader failed, and it is passed on as-is.
                callback.onResult(result);
            }
        }
    }
}
