package com.ralrobex.spaceplus.junk.engine.bean;

/**
 * Title, icon and type of one group of the junk result list, before it is filled.
 */
public class GroupTemplate {

    private final String title;
    private final int icon;
    private final int type;

    /**
     * All fields are final, so a template never changes once built.
     */
    public GroupTemplate(String title, int icon, int type) {
        this.title = title;
        this.icon = icon;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }
}
