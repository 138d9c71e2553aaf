package com.ralrobex.spaceplus.appmgr.appmanager;

import com.ralsadex.mig.commonframework.base.NamedHandlerThread;

/**
 * Named handler thread; 2 is passed through to NamedHandlerThread.
 */
class AppMgrTask extends NamedHandlerThread {

    public AppMgrTask(String name) {
        super(name, 2);
    }

}
