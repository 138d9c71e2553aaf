package com.ralrobex.spaceplus.appmgr.view.appdelete;

/**删除应用后的回调*/
public interface DeleteCallback {
    /**删除动画执行完毕了*/
    void onAllDeleted();
}
