package com.ralrobex.spaceplus.appmgr.appmanager;

import com.ralsadex.mig.commonframework.base.BaseHandlerThread;

/**
 * Named handler thread; 2 is passed through to BaseHandlerThread as its priority.
 */
class AppMgrTask extends BaseHandlerThread {

    public AppMgrTask(String name) {
        super(name, 2);
    }

}
