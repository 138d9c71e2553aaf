/*
 * Serialises every white-list operation behind one lock object and a ResidualWhiteListDao created
 * on first use. Because of this, addIfAbsent's check and insert cannot interleave with another
 * call through this manager. The shared instance comes from WhiteListHolder.
 */
package com.ralrobex.spaceplus.base.db.whitelist;

import android.text.TextUtils;

import java.util.List;

public class ResidualWhiteListManager {
    private ResidualWhiteListDao dao;
    private Object lock = new Object();

    ResidualWhiteListManager() {}

    public static ResidualWhiteListManager getInstance() {
        return WhiteListHolder.instance;
    }

    /**
     * Synchronised on the manager itself, apart from lock; every caller here already holds lock,
     * so the DAO is created once.
     */
    private synchronized ResidualWhiteListDao getDao() {
        //不存在则创建一个
        if(dao == null) {
            dao = new ResidualWhiteListDao();
        }
        return dao;
    }

    /**
     * 判断目标进程是否已在白名单
     */
    public boolean isWhiteListed(String processName) {
        synchronized (lock) {
            return getDao().isWhiteListed(processName);
        }
    }

    public boolean addIfAbsent(ResidualFileEntry scanResult) {
        synchronized (lock) {
            if(scanResult == null || TextUtils.isEmpty(scanResult.getProcessName())) return false;
            ResidualWhiteListDao dao = getDao();
            boolean result;
            // An existing process name counts as success without a write, so repeated adds through
            // this manager do not duplicate a name.
            if(dao.isWhiteListed(scanResult.getProcessName())) {
                result = true;
            } else {
                result = dao.insert(scanResult);
            }
            return result;
        }
    }

    public List<ResidualFileEntry> getAll() {
        synchronized (lock) {
            return getDao().getAll();
        }
    }

    public boolean removeByProcess(String processName) {
        synchronized (lock) {
            return getDao().removeByProcess(processName);
        }
    }
}
