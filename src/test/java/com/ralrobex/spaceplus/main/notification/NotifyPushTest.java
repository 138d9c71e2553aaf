package com.ralrobex.spaceplus.main.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralrobex.spaceplus.base.d.NotifyPrefs;
import com.ralrobex.spaceplus.boost.engine.data.BoostEngineDataManager;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.main.MainTests;
import com.ralrobex.spaceplus.main.notification.e.RamNotifyConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

/**
 * Runs the memory push end to end: post, no repeat the same day, the snooze on dismiss, and the
 * click target.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyPushTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The static "instance" of each singleton is cleared so that nothing a previous test
        // stored in prefs or config carries over.
        MainTests.reset(NotifyParamStore.class, "instance");
        MainTests.reset(RamNotifyConfig.class, "instance");
        MainTests.reset(CloudControlPrefs.class, "instance");
        MainTests.reset(NotifyPrefs.class, "instance");
        // an earlier test's boost scan result would stand in for the memory set below
        MainTests.reset(BoostEngineDataManager.class, "instance");
        // the cloud config: the memory push on, its window around the present hour
        CloudControlNoticeBarBean bar = new CloudControlNoticeBarBean();
        bar.common = new CloudControlNoticeBarBean.NoticeBarCommonBean();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Worked case: at 14:00 the window runs from hour 13 to hour 16, so the push is due now.
        bar.common.noticeBeginTime = String.valueOf(hour == 1 ? -1 : hour - 1); // 0 would mean "default"
        bar.common.noticeStopTime = String.valueOf(hour + 2);
        bar.ram = new CloudControlNoticeBarBean.NoticeBarRamBean();
        bar.ram.barSwitch = "1";
        CloudControlPrefs.getInstance().saveNoticeBarBean(bar);
    }

    @Test
    public void lowMemoryIsPostedAndItsCancelSnoozesAndItsClickOpensTheMainScreen() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        // 4L << 30 is 4 GiB and 200L << 20 is 200 MiB, so 200 of 4096 MiB are free.
        memory.availMem = 200L << 20; // 5% free, under the 30% threshold
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        NotifyPushDispatcher.dispatchNotifyPush();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // 14 is the id the memory push posts under. The click intent below carries the same number
        // as "NotiftId".
        Notification posted = notifications.getNotification(14);
        assertNotNull(posted);
        assertEquals(1, notifications.size());

        // a second run the same day posts nothing more
        NotifyPushDispatcher.dispatchNotifyPush();
        assertEquals(1, notifications.size());

        // Dismissing fires the delete intent. Idling the main looper runs its handler before the
        // interval is read: 72 hours, which is 4320 minutes.
        posted.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(72 * 60, RamNotifyConfig.getInstance().getNotifyIntervalMinutes());

        posted.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(14, opened.getIntExtra("NotiftId", -1));
        // The click also removes the notification, so none is left.
        assertTrue(notifications.size() == 0);
    }
}
