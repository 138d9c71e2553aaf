package space.sdk.scan;

/**
 * A cache folder the storage scan found: the app it belongs to, its size and counts, and the rule
 * that named it.
 */
public class ScanItem {
    /** Cache folder of an installed app's external data directory. */
    public static final int TYPE_APP_CACHE = 1;
    /** Cache folder named by a rule of the rule database. */
    public static final int TYPE_RULE_CACHE = 2;

    public int type;
    public String path;
    public String packageName;
    public long size;
    public long fileCount;
    public long folderCount;
    /**
     * Set only for TYPE_RULE_CACHE items; it stays 0 for app caches.
     */
    public int routeId;
    public String name;
    /**
     * The rule's alert, which may be null.
     */
    public String description;

    @Override
    public String toString() {
        return "ScanItem{" + type + ", " + packageName + ", " + path + ", " + size + "}";
    }
}
