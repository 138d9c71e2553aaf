package com.ralsadex.applock.module.cloud.api;

/**
 * What went wrong with a request: the HTTP status, when one was received, and a message.
 */
public class RequestError {

    private int code;

    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
