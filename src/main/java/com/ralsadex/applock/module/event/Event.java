/*
 * Message object whose code is fixed at construction; its payload can be set but is not read back
 * here.
 */
package com.ralsadex.applock.module.event;

public class Event {
    private int code;
    private Object payload;

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public int getCode() {
        return code;
    }

    public Event(int code) {
        this.code = code;
    }
}
