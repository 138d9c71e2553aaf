package com.ralrobex.spaceplus.junk.regexroute.query;

import java.util.Locale;

import space.engine.model.RouteDir;

/**
 * Makes the RouteDir a regex route query works on for a path relative to the storage root.
 */
public class RouteDirFactory {

    public static RouteDir create(String path, String language) {
        if (path == null) {
            return null;
        }
        RouteDir dir = new RouteDir();
        // dirName keeps the path as given, while innerData gets it lowercased without trailing
        // slashes: "Foo/Bar/" becomes "foo/bar", and "/" becomes "".
        dir.dirName = path;
        dir.language = language;
        String p = path.toLowerCase(Locale.US);
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        dir.innerData = new RegexDirInfo(p);
        return dir;
    }
}
