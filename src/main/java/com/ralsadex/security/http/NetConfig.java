package com.ralsadex.security.http;

/**
 * Settings of the NetClient.
 */
public class NetConfig {
    /**
     * Milliseconds: by default 15 s to connect and 30 s to read.
     */
    public int connectTimeoutMillis = 15000;
    public int readTimeoutMillis = 30000;
}
