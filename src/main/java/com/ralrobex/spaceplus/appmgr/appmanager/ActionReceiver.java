/*
 * Handles the broadcasts that AppMgrManager.registerReceiver subscribes to and passes each one to
 * that manager's float controller.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.boost.view.OverlayController;
import com.ralsadex.framework.log.NLog;

class ActionReceiver extends BroadcastReceiver {
    final AppMgrManager manager;

    ActionReceiver(AppMgrManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent!=null){
            String action = intent.getAction();
            if("action_hide_float_view".equals(action)){
                int delay = intent.getIntExtra("delay", 0);
                // A missing "delay" extra reads as 0, and any value of 0 or below hides the view
                // at once.
                if(delay>0) {
                    manager.controller.hideFloatViewDelayed(delay);
                } else {
                    manager.controller.hideFloatViewDelayed(0);
                }
            }else if("action_correct_uninstall".equals(action)) {
                manager.controller.correctUninstall();
            } else if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)){
                String reason = intent.getStringExtra("reason");
                // Only the home-key reason is handled. The float view hides after 1000 ms and the
                // overlay is hidden.
                if("homekey".equals(reason)){
                    try {
                        manager.controller.hideFloatViewDelayed(1000);
                        OverlayController.getInstance().hide();
                    }catch (Exception e){
                        NLog.e(AppMgrManager.TAG,"access--"+e.toString());
                    }
                    AccessibilityHelper.disableUninstallAccess();
                }
            }
        }
    }
}
