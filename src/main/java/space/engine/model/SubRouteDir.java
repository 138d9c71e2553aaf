package space.engine.model;

/**
 * A folder inside a route that has a route of its own.
 */
public class SubRouteDir {
    public int routeId;
    public String path;
    public int mediaFileType;
}
