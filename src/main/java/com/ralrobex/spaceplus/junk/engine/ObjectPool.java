/*
 * Holds at most maxSize reset objects in a free list linked through their own next field. obtain
 * pops the head, or asks the factory when the list is empty, and recycle resets an object and
 * pushes it only while room remains.
 */
package com.ralrobex.spaceplus.junk.engine;

import com.ralsadex.mig.commonframework.config.BuildInfo;

public class ObjectPool<E extends Poolable> {
	private Object  lock = new Object();
	private E       freeHead = null;
	/**
	 * Free slots left: starts at maxSize, falls for each pooled object and rises for each one
	 * taken out.
	 */
	private int     available;
	private ObjectFactory<E> factory;
	
	public ObjectPool(int maxSize, ObjectFactory<E> factory) {
		if (maxSize <= 0 && BuildInfo.isDebug()) {
			throw new IllegalArgumentException();
		}
		if (factory == null && BuildInfo.isDebug()) {
			throw new NullPointerException();
		}
		available = maxSize;
		this.factory = factory;
	}

	@SuppressWarnings("unchecked")
	public E obtain() {
		E out = null;
		if (freeHead == null) {
			out = factory.create();
		} else {
			synchronized (lock) {
				if (freeHead == null) {
					out = factory.create();
				} else {
					out = freeHead;
					freeHead = (E) freeHead.getNext();
					out.setNext((E)null);
					++ available;
				}
			}
		}
		return out;
	}
	
	public void recycle(E object) {
		if (object != null) {
			object.reset();
			
			if (available > 0) {
				synchronized (lock) {
					if (available > 0) {
						object.setNext(freeHead);
						freeHead = object;
						-- available;
					}
				}
			}
		}
	}
}
