/*
 * Gives one shared entry point to the JunkApkWhiteList DAO, which is created on first use.
 * contains, addIfAbsent, getAll and remove all run under the same lock. As a result, the existence
 * check and the insert in addIfAbsent happen as one step relative to other calls made through this
 * manager. An entry that is already present counts as a successful add and is not rewritten.
 */
package com.ralrobex.spaceplus.base.db.whitelist;

import android.text.TextUtils;

import java.util.List;

/** 安装包白名单管理类 */
public class JunkApkWhiteListManager {
	private JunkApkWhiteListDao dao = null;
	private Object lock = new Object();

	JunkApkWhiteListManager() {

	}

	public static final JunkApkWhiteListManager getInstance() {
		return JunkApkWhiteListManagerHolder.instance;
	}

	private JunkApkWhiteListDao ensureDao() {
		if (dao == null) {
			dao = new JunkApkWhiteListDao();
		}
		return dao;
	}

	public boolean contains(String processName) {
		synchronized (lock) {
			return ensureDao().contains(processName);
		}
	}

	/** 添加白名单 */
	public boolean addIfAbsent(JunkApkWhiteListItem item) {
		synchronized (lock) {
			if (item == null) {
				return false;
			}
			if (TextUtils.isEmpty(item.getProcessName())) {
				return false;
			}
			boolean success = false;
			JunkApkWhiteListDao dao = ensureDao();
			if (dao.contains(item.getProcessName())) {
				success = true;
			} else {
				success = dao.add(item);
			}
			return success;
		}
	}

	/** 获取白名单列表 */
	public List<JunkApkWhiteListItem> getAll() {
		synchronized (lock) {
			List<JunkApkWhiteListItem> list = ensureDao().getAll();

			return list;
		}
	}

	public boolean remove(String processName) {
		synchronized (lock) {
			boolean success = ensureDao().remove(processName);

			return success;
		}
	}

}
