/*
 * Predicate that decides whether an item is kept in a result list.
 */
package com.ralrobex.spaceplus.antivirus.sdkwrapper;

public interface Filter<T> {
	public boolean accept(T info);
}
