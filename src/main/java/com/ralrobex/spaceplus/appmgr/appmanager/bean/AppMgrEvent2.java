package com.ralrobex.spaceplus.appmgr.appmanager.bean;

/**
 * Message of the "event_appmgr" topic. Type 0: a row of tab tabIndex was checked or unchecked;
 * type 1: the bottom bar is shown or hidden, scrolling to scrollPosition when it is not -1;
 * type 2: a quick uninstall batch has finished.
 */
public class AppMgrEvent2 {
    public int type;
    public boolean checked;
    public boolean multiSelected;
    public int tabIndex;
    public boolean showBar;
    /**
     * Used with type 1; -1 means no scrolling.
     */
    public int scrollPosition;
}
