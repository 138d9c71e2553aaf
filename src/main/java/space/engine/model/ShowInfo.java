package space.engine.model;

/**
 * The localized name of a route and the warning to show before its folder is deleted.
 */
public class ShowInfo {
    /**
     * Copied as they are into ResidualQueryResult.name and alert.
     */
    public String name;
    public String alert;
}
