package space.cloud.query;

import java.util.Collection;

/**
 * Supplies the folders a query should look at.
 */
public interface QueryDirSource {
    Collection<String> getDirs();
}
