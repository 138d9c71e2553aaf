/*
 * Builds the single manager lazily, when getInstance first reads it.
 */
package com.ralrobex.spaceplus.base.db.whitelist;

public interface CacheWhiteListManagerHolder {
	final CacheWhiteListManager instance = new CacheWhiteListManager();
}
