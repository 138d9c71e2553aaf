package com.ralsadex.security.virusengine.url.task;

import android.content.Context;

import com.ralsadex.security.http.NetClient;
import com.ralsadex.security.http.NetError;
import com.ralsadex.security.http.NetStream;
import com.ralsadex.security.virusengine.url.StreamReader;
import com.ralsadex.security.virusengine.url.UrlCallback;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * Posts a list of params, as a JSON array, with the given headers to url once and reports the
 * response text or the error to the callback.
 */
public class UrlListRequestTask implements Runnable {

    private Context context;
    private String url;
    private List<String> params;
    private Map<String, String> headers;
    private UrlCallback callback;

    public UrlListRequestTask(Context context, String url, List<String> params, Map<String, String> headers, UrlCallback callback) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public void run() {
        NetClient client = NetClient.getInstance(context);
        // Without an initialized NetClient nothing is sent, and the callback is never called.
        if (client != null) {
            // The params go as a JSON array of strings, encoded in the platform charset, which on
            // Android is UTF-8.
            NetStream ns = client.post(url, new JSONArray(params).toString().getBytes(), headers);
            if (ns == null) {
                NetError error = client.getLastError();
                // When no error was recorded, the callback gets -1 and a null message.
                callback.onError(error == null ? -1 : error.code, error == null ? null : error.message);
            } else {
                callback.onResult(StreamReader.readAll(ns));
            }
        }
    }
}
