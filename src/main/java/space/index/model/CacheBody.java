package space.index.model;

/**
 * The body of a binary rule index: its version and flags, and the sorted ids it lists.
 */
public class CacheBody {
    public int version;
    public int flags;
    /**
     * Filled and read by other code; nothing here checks that ids stay sorted.
     */
    public int[] ids;
}
