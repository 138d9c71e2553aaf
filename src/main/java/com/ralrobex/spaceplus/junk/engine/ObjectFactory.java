/*
 * Supplies new Poolable instances when an ObjectPool has none free.
 */
package com.ralrobex.spaceplus.junk.engine;

public interface ObjectFactory<E extends Poolable> {
	public E create();
}
