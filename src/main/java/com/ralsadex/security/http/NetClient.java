package com.ralsadex.security.http;

import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client of the engine's uploads; init must run before getInstance gives one.
 */
public class NetClient {

    private static NetClient instance;

    private final OkHttpClient client;
    /**
     * Kept per thread, so posts running on different threads each see only their own failure.
     */
    private final ThreadLocal<NetError> lastError = new ThreadLocal<>();

    private NetClient(NetConfig config) {
        if (config == null) {
            config = new NetConfig();
        }
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeoutMillis, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Only the first call creates the client; later calls are ignored, whatever config they pass.
     * A null config uses the NetConfig defaults.
     */
    public static synchronized void init(Context context, NetConfig config) {
        if (instance == null) {
            instance = new NetClient(config);
        }
    }

    /**
     * Null until init has run. The context is not used.
     */
    public static synchronized NetClient getInstance(Context context) {
        return instance;
    }

    /**
     * Posts body to url; returns the response body, or null on failure (see getLastError).
     */
    public NetStream post(String url, byte[] body, Map<String, String> headers) {
        Request.Builder request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), body));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        try {
            Response response = client.newCall(request.build()).execute();
            if (!response.isSuccessful()) {
                lastError.set(new NetError(response.code(), response.message()));
                response.close();
                return null;
            }
            // Cleared on success, so getLastError does not return an older failure.
            lastError.set(null);
            // The caller gets the open body. NetStream closes it once a read reaches the end.
            return new NetStream(response.body().byteStream());
        } catch (IOException e) {
            // -1 means no HTTP response arrived, e.g. a connect failure or timeout.
            lastError.set(new NetError(-1, e.getMessage()));
            return null;
        }
    }

    /**
     * The error of this thread's last failed post.
     */
    public NetError getLastError() {
        return lastError.get();
    }
}
