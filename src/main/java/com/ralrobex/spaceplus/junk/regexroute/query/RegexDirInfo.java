package com.ralrobex.spaceplus.junk.regexroute.query;

import java.util.ArrayList;

import space.engine.model.SubRouteDir;

/**
 * The path a RouteDir stands for, relative to the storage root, and what the regex route made of
 * it: the text of its first group and its sub-routes.
 */
public class RegexDirInfo {
    public String path;
    /**
     * Both stay null until the route query sets them.
     */
    public String matchedGroup;
    public ArrayList<SubRouteDir> subRoutes;

    public RegexDirInfo(String path) {
        this.path = path;
    }
}
