/*
 * Wraps the cache whitelist DAO behind one shared instance and creates the DAO on first use.
 * addIfAbsent, remove and getAll all run under the same lock. addIfAbsent checks for the process
 * name and inserts only when it is missing, so an entry that already exists counts as a success
 * and is left unchanged.
 */
package com.ralrobex.spaceplus.base.db.whitelist;

import android.text.TextUtils;

import java.util.List;

/** 缓存白名单管理类 */
public class CacheWhiteListManager {
	private CacheWhiteListDao dao = null;
	private Object lock = new Object();

	CacheWhiteListManager() {

	}

	public static CacheWhiteListManager getInstance() {
		return CacheWhiteListManagerHolder.instance;
	}

	private CacheWhiteListDao ensureDao() {
		if (dao == null) {
			dao = new CacheWhiteListDao();
		}
		return dao;
	}

	/** 添加白名单 */
	public boolean addIfAbsent(CacheWhiteListItem item) {
		synchronized (lock) {
			if (item == null) {
				return false;
			}
			if (TextUtils.isEmpty(item.getProcessName())) {
				return false;
			}
			boolean success = false;
			CacheWhiteListDao dao = ensureDao();
			if (dao.contains(item.getProcessName())) {
				success = true;
			} else {
				success = dao.add(item);
			}
			return success;
		}
	}

	public boolean remove(String processName) {
		synchronized (lock) {
			boolean success = ensureDao().remove(processName);
			return success;
		}
	}

	public List<CacheWhiteListItem> getAll() {
		synchronized (lock) {
			return ensureDao().getAll();
		}
	}
}
