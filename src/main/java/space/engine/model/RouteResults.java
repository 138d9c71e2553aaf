package space.engine.model;

import java.util.List;

/**
 * What the rules say about a folder: its route and the kind of junk it is (resultType 0: no
 * route), the packages it belongs to and its localized names.
 */
public class RouteResults {
    /** A leftover folder of the listed packages, junk once none of them is installed. */
    public static final int RESULT_LEFTOVER = 1;
    /** An advertising folder. */
    public static final int RESULT_AD = 2;
    /** A cache folder of the listed packages, junk while one of them is installed. */
    public static final int RESULT_CACHE = 3;

    public int routeId;
    public int resultType;
    public int clearType;
    public int fileType;
    public int mediaCleanType;
    public int debug;
    public String langDesc;
    /** Package lists of the route: each entry holds comma-separated MD5 hashes of names. */
    public List<String> packageNames;
    public List<String> pathList;
    public List<String> filterList;
    public ShowInfo showInfo;

    /**
     * Names are looked up for routes that are shown to the user.
     */
    public static boolean shouldLoadNames(RouteResults result) {
        // Any non-zero type counts, not just the three constants; null gives false.
        return result != null && result.resultType != 0;
    }
}
