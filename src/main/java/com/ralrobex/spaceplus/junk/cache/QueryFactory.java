package com.ralrobex.spaceplus.junk.cache;

import space.cloud.query.ResidualCloudQuery;

/**
 * Makes the rule queries.
 */
public class QueryFactory {

    /**
     * A residual query; withCloudCache asks it to keep cloud answers in the local rules.
     */
    public static ResidualCloudQuery createResidualCloudQuery(boolean withCloudCache) {
        // Each call makes a new query; JunkQueryFactory runs init on it before use.
        return new ResidualCloudQuery();
    }
}
