/*
 * Ignores start and progress events. On each task finish it logs, saves the current time as
 * RamUnusedNotifyConfig's last notify time, cancels boost notifications and refreshes the quick
 * notification. With several tasks this runs once per task.
 */
package com.ralrobex.spaceplus.boost.engine.task;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.notification.NotificationSender;
import com.ralrobex.spaceplus.main.notification.e.RamUnusedNotifyConfig;
import com.ralrobex.spaceplus.notify.quick.QuickNotificationManager;
import com.ralsadex.framework.log.NLog;

public class NotifyCleanListener implements CleanListener {

    @Override
    public void onStart(int taskType) {
    }

    @Override
    public void onProgress(int taskType, Object progress) {

    }

    @Override
    public void onFinish(int taskType, Object result) {
        NLog.d(BoostCleanEngine.TAG, "BoostCleanEngine onCleanFinish");
        RamUnusedNotifyConfig.getInstance().setLastNotifyTime(System.currentTimeMillis());
        NotificationSender.getInstance().cancelBoostNotifications();
        QuickNotificationManager.getInstance().refresh(SpaceApplication.getContext());
    }
}
