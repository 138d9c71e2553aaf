/*
 * Callbacks for a row tap and a checkbox change, both invoked by FileListAdapter.
 */
package com.ralrobex.spaceplus.junk.adapter;

import com.ralrobex.spaceplus.junk.engine.bean.CacheFileInfo;

public interface CacheFileCallback {
    /**
     * 点击事件处理
     */
    public void onItemClick(CacheFileInfo item);

    public void onCheckChanged(boolean checked);
}
