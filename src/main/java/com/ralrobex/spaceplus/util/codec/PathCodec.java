package com.ralrobex.spaceplus.util.codec;

/**
 * The folder paths of the rule database's sub-routes (routeinquery.dir2) are stored hidden, and
 * this build decodes none of them (see the README): decode gives null, and the
 * rule query skips such a sub-route as it skips an empty one. The shipped rules (scripts/junk-db)
 * hold no sub-routes.
 */
public class PathCodec {

    /**
     * Null for every input; callers must treat null as no path.
     */
    public static String decode(byte[] data) {
        return null;
    }
}
