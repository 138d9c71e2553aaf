/*
 * A process-wide registry that gives out one ObjectPool per class, held through soft references,
 * so an unused pool can be reclaimed and is rebuilt on the next request.
 */
package com.ralrobex.spaceplus.junk.engine;

import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.lang.ref.SoftReference;

public class PoolRegistry {
	private static PoolRegistry instance = new PoolRegistry();
	private android.support.v4.util.ArrayMap<Class, SoftReference<Object>> cache = new android.support.v4.util.ArrayMap<Class, SoftReference<Object>>();
	
	public static PoolRegistry getInstance() {
		return instance;
	}
	
	private PoolRegistry() {
	}

    @SuppressWarnings("unchecked")
	public <E extends Poolable> ObjectPool<E> getPool(Class<E> clazz, int size, ObjectFactory<E> factory) {
		if ((clazz == null || factory == null) && BuildInfo.isDebug()) {
			throw new NullPointerException();
		}
		
		Object pool = null;
		synchronized (cache) {
			SoftReference<Object> ref = cache.get(clazz);
			if (ref != null) {
				pool = ref.get();
			}
			// size and factory apply only when a pool is made; a later call for the same class
			// gets the existing pool whatever it passes.
			if (pool == null) {
				pool = new ObjectPool<E>(size, factory);
				cache.put(clazz, new SoftReference<Object>(pool));
			}
		}
		assert(pool != null);
		assert(pool instanceof ObjectPool);
		
		return (ObjectPool<E>)pool;
	}
}
