/*
 * Empty class with no fields or methods, so it holds no state or behavior.
 */
package com.ralsadex.security.virusengine.cache.database;

public class CacheDatabase {
}
