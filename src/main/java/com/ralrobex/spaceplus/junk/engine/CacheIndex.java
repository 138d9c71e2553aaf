/*
 * Pairs an integer key with the CacheBody parsed from an index file.
 */
package com.ralrobex.spaceplus.junk.engine;

import space.index.model.CacheBody;

/**
 * 其实cacheIndex由两部分组成，cacheIndex和cacheBody
 */
public class CacheIndex {
	int key;
	CacheBody body;
}
