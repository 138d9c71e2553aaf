/*
 * Maps an object of type T to a key of type R.
 */
package com.ralrobex.spaceplus.junk.engine;

interface KeyExtractor<T, R> {
	public R extract(T o);
}
