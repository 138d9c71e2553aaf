/*
 * Connects other components to the notification data store and to the monitor service. Bound
 * clients get a binder whose methods hand off to the NotifyDataCenter singleton. Started clients
 * send one of two action strings through the static request helpers. Starting the monitor seeds
 * default interceptions on a pool thread while the main thread re-enables and starts
 * NotificationMonitorService. When the pool task finishes, it loops back through this service to
 * ask the monitor to remove old notifications.
 */
package com.ralrobex.spaceplus.notify.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.ralrobex.spaceplus.notify.notification.InterceptSummaryNotifier;
import com.ralrobex.spaceplus.notify.intercept2.InterceptAppResolver;
import com.ralrobex.spaceplus.notify.data.NotifyDataCenter;
import com.ralrobex.spaceplus.notify.data.model.NotifyEntity;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.ThreadPool;

public class NotificationOperationService extends Service {

    /**
     * Remote calls arrive on binder threads, not the main thread, and each one goes straight to
     * NotifyDataCenter with no locking here.
     */
    private final INotifyRemoteService.Stub binder = new INotifyRemoteService.Stub() {

        @Override
        public void onServiceConnected() throws RemoteException {
            NLog.d(TAG, "onServiceConnected");
        }

        @Override
        public boolean isSwitchOn() throws RemoteException {
            return NotifyDataCenter.getInstance().isInterceptSwitchOn(NotificationOperationService.this);
        }

        @Override
        public void postNotifyEntity(NotifyEntity notifyEntity) throws RemoteException {
            NotifyDataCenter.getInstance().addNotifyEntity(notifyEntity);
        }

        @Override
        public boolean isIntercept(String pkg) throws RemoteException {
            return NotifyDataCenter.getInstance().isIntercepting(pkg);
        }

        // Called by the client after binding; it reposts the intercept summary notification using
        // the application context.
        @Override
        public void onBind() throws RemoteException {
            InterceptSummaryNotifier.postSummary(getApplicationContext());
        }
    };

    /**
     * onStartCommand receives this and forwards it to NotificationMonitorService as a
     * remove-old-notification request.
     */
    public static void requestClearNotification(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationOperationService.class);
        intent.setAction("clear_notification");
        context.startService(intent);
    }

    /**
     * onStartCommand receives this, seeds the default interceptions and re-enables the monitor
     * service.
     */
    public static void requestStartMonitor(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationOperationService.class);
        intent.setAction("action_start_monitor_service");
        context.startService(intent);
    }

    private static final String TAG = "NotificationOperationService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Both actions are ignored below API level 19 and when the intent is null.
        if (intent != null && Build.VERSION.SDK_INT >18) {
            String action = intent.getAction();
            if ("clear_notification".equals(action)) {
                removeOldNotification();
            } else if ("action_start_monitor_service".equals(action)) {
                // The clear request is sent only after the default interceptions have loaded.
                // enableMonitorService below runs at once and does not wait for this task.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        InterceptAppResolver.initDefaultInterceptions();
                        requestClearNotification(NotificationOperationService.this);
                        NLog.d(TAG, "data sync success");
                    }
                });
                enableMonitorService();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void removeOldNotification() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), NotificationMonitorService.class);
        intent.setAction("action_remove_old_notification");
        startService(intent);
    }

    /**
     * Sets the monitor component to disabled and then enabled, with DONT_KILL_APP so the state
     * change does not stop the app process. It then starts the monitor with the start action; any
     * failure is only logged.
     */
    private void enableMonitorService() {
        try {
            PackageManager pm = getPackageManager();
            ComponentName cn = new ComponentName(this,NotificationMonitorService.class);
            pm.setComponentEnabledSetting(cn,PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(cn,PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), NotificationMonitorService.class);
            intent.setAction("action_start");
            startService(intent);
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
