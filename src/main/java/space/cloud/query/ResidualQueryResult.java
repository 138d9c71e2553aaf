package space.cloud.query;

import java.util.ArrayList;
import java.util.List;

/**
 * What the rules say about one folder: the kind of junk (space.engine.model.RouteResults
 * constants, 0 for no rule), the packages it belongs to as MD5 hashes of their names, and its
 * names. source 2 means the local rules answered, 1 the cloud.
 */
public class ResidualQueryResult {
    public String dirName;
    public int routeId;
    public int resultType;
    public int clearType;
    public int source;
    /**
     * Trimmed lowercase hex; empty when the route lists no packages.
     */
    public final List<String> packageHashes = new ArrayList<String>();
    public String name;
    public String alert;

    @Override
    public String toString() {
        return "ResidualQueryResult{" + dirName + ", route " + routeId + ", type " + resultType + ", " + packageHashes + "}";
    }
}
