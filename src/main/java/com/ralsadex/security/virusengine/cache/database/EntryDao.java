/*
 * Storage contract that adds loading of every stored entry to CacheStore's keyed get and put.
 */
package com.ralsadex.security.virusengine.cache.database;

import com.ralsadex.security.virusengine.cache.CacheEntry;
import com.ralsadex.security.virusengine.cache.CacheStore;
import java.util.List;

public interface EntryDao extends CacheStore {

    List<CacheEntry> loadAll();
}
