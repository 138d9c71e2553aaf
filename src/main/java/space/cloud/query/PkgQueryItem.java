package space.cloud.query;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One folder (path relative to the storage root) that the rules give to the queried package,
 * with what the rules say of it.
 */
public class PkgQueryItem {

    /** The rule row could be read for this package. */
    public boolean matched;
    /**
     * Taken from the route column; never null in items built by ResidualCloudQuery.
     */
    public String path;
    public Detail detail;

    public static class Detail {
        public Info info;
    }

    public static class Info {
        /** 1 a folder with no warning, 2 one with a warning (it may hold the user's own files). */
        public int pathType;
        /**
         * Copied from the route's cleartype column.
         */
        public int cleanType;
        /** Half hashes (PackageNameCodec.toHalfHash) of every package the folder belongs to. */
        public Collection<Long> pkgHashes = new ArrayList<Long>();
        /** Package name patterns the folder also belongs to. */
        public Collection<String> pkgRegexes = new ArrayList<String>();
        public NameInfo nameInfo;
    }

    public static class NameInfo {
        /**
         * Null when the chosen langdesc entry has no name id, or langnamedesc has no row for it.
         */
        public String appName;
    }
}
