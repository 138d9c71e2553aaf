/*
 * Package-data observer stub whose constructor ignores its task argument and whose removal
 * callback does nothing.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import android.content.pm.IPackageDataObserver;
import android.os.RemoteException;

class SysCacheCleanTask$1 extends IPackageDataObserver.Stub {
    SysCacheCleanTask$1(SysCacheCleanTask task) {
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded)
            throws RemoteException {
    }
}
