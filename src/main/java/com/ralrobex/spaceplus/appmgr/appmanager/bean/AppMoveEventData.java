package com.ralrobex.spaceplus.appmgr.appmanager.bean;

/**
 * Message of the "event_app_move" topic. Type 0: a row was checked or unchecked; type 1: move
 * mode starts or ends, scrolling to position when it is not -1.
 */
public class AppMoveEventData {
    public int eventType;
    public boolean checked;
    public boolean multiple;
    public boolean moving;
    /**
     * Used with event type 1; -1 means no scrolling.
     */
    public int position;
}
