package com.ralrobex.spaceplus.junk.cache;

import space.cloud.query.ResidualCloudQuery;
import space.junk.query.JunkQuery;

/**
 * Makes the folder queries (which app a folder belongs to) on the junk rules.
 */
public class JunkQueryFactory {

    public static JunkQuery createQuery(boolean withCloudCache) {
        ResidualCloudQuery rules = QueryFactory.createResidualCloudQuery(withCloudCache);
        // init runs before JunkQuery receives the rules, so the query always gets a ready rule
        // query.
        rules.init();
        return new JunkQuery(rules);
    }
}
