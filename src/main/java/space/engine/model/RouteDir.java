package space.engine.model;

/**
 * A folder to look up in the routes, with the result of the lookup.
 */
public class RouteDir {
    public String dirName;
    public String language;
    public int errorCode;
    /** 0 not looked up, 1 answered by the cloud, 2 by the local rules. */
    public int resultSource;
    public boolean fromCloud;
    /**
     * Never null at first, so result fields can be read before any lookup.
     */
    public RouteResults result = new RouteResults();
    public Object innerData;
}
