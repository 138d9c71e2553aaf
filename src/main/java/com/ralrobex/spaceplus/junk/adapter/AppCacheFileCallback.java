/*
 * Receives the tapped row's CacheFileInfo; CacheFileAdapter calls it for directories.
 */
package com.ralrobex.spaceplus.junk.adapter;

import com.ralrobex.spaceplus.junk.engine.bean.CacheFileInfo;

public interface AppCacheFileCallback {
    /**
     * 点击事件处理
     */
    public void onItemClick(CacheFileInfo item);
}
