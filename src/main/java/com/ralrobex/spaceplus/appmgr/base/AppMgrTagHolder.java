/*
 * Holds a shared log tag, the simple class name, on a BaseApiTask subclass.
 */
package com.ralrobex.spaceplus.appmgr.base;

import com.ralrobex.spaceplus.base.api.BaseApiTask;

public class AppMgrTagHolder extends BaseApiTask {
    public static String TAG = AppMgrTagHolder.class.getSimpleName();

}
