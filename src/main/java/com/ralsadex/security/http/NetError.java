package com.ralsadex.security.http;

/**
 * Why a request failed: the HTTP status, or -1 when no response came.
 */
public class NetError {
    /**
     * An HTTP status such as 404, or -1 for an I/O failure before any response.
     */
    public final int code;
    public final String message;

    public NetError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
