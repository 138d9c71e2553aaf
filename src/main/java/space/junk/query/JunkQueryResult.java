package space.junk.query;

/**
 * A rule that matches the queried folder.
 */
public class JunkQueryResult {

    /**
     * The path exactly as passed to queryPath, not relative to the storage root.
     */
    public String path;
    public JunkQueryInfo info;
}
