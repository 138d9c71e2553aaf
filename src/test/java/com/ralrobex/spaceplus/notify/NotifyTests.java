package com.ralrobex.spaceplus.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.strategy.SecularService;
import com.ralrobex.spaceplus.notify.data.NotifyDataCenter;
import com.ralrobex.spaceplus.notify.data.NotifyPrefs;
import com.ralrobex.spaceplus.notify.data.database.NotifyDao;
import com.ralrobex.spaceplus.notify.data.model.Interception;
import com.ralrobex.spaceplus.notify.data.model.NotifyEntity;
import com.ralrobex.spaceplus.notify.guide.NotifyGuideActivity;
import com.ralrobex.spaceplus.notify.intercept.NotifyInterceptActivity;
import com.ralrobex.spaceplus.notify.service.NotificationMonitorService;
import com.ralrobex.spaceplus.notify.service.NotificationOperationService;
import com.ralrobex.spaceplus.notify.setting.SettingActivity;
import com.ralrobex.spaceplus.notify.quick.QuickNotificationManager;
import com.ralrobex.spaceplus.notify.quick.task.QuickNotifyTask;
import com.ralrobex.spaceplus.setting.notifybar.NotifyItem;
import com.ralrobex.spaceplus.setting.notifybar.QuickNotifyBarActivity;
import com.ralrobex.spaceplus.setting.notifybar.QuickNotifyConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The notification cleaner's jobs: interception, the summary, the intercept list, its
 * settings and guide, and the quick notification bar.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyTests {

    private Application app;
    private NotificationManager nm;
    private NotifyDataCenter center;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This lists the monitor service as an enabled listener. The guide test clears it to show
        // SettingActivity finishing when access is missing.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationMonitorService.class).flattenToString());
        // The center is a process-wide singleton: point it at this test's database and prefs.
        center = NotifyDataCenter.getInstance();
        set(center, "dao", new NotifyDao(app));
        set(center, "prefs", new NotifyPrefs());
        // The singleton keeps its lists in memory, so they are emptied even though the dao and
        // prefs were just replaced.
        center.getInterceptions().clear();
        center.getNotifyEntities().clear();
    }

    /**
     * getDeclaredField looks only at the runtime class itself. A field inherited from a superclass
     * throws NoSuchFieldException.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * This nulls a static field. It is used to drop singleton instances left behind by earlier
     * tests.
     */
    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * This advances the fake clock by ms, running every main-looper task due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The label is the name without its first four characters, so "com.chat" becomes "chat". The
     * launcher entry is registered both unscoped and scoped to the package, so either query finds
     * the app.
     */
    private void installApp(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.name = pkg + ".App";
        pi.applicationInfo.nonLocalizedLabel = pkg.substring(4);
        shadowOf(app.getPackageManager()).installPackage(pi);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = pi.applicationInfo;
        ri.nonLocalizedLabel = pkg.substring(4);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, ri);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(launcher).setPackage(pkg), ri);
    }

    /**
     * key is "pkg|id", for example "com.chat|1". The request code and the action "open.<id>" give
     * each entity its own PendingIntent, so a tap can be traced to its row.
     */
    private NotifyEntity entity(String pkg, int id, long postTime) {
        NotifyEntity e = new NotifyEntity();
        e.id = id;
        e.key = pkg + "|" + id;
        e.packageName = pkg;
        e.title = "title " + id;
        e.text = "text " + id;
        e.postTime = postTime;
        e.contentIntent = PendingIntent.getActivity(app, id, new Intent("open." + id), PendingIntent.FLAG_IMMUTABLE);
        return e;
    }

    /**
     * Notification.Builder(Context, String) takes a channel id and needs API 26 or later.
     */
    private static Notification posted(Context c, String title) {
        return new Notification.Builder(c, "chat").setContentTitle(title).setContentText("hello")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).build();
    }

    @Test
    public void notificationsOfInterceptedAppsAreRemovedAndStored() {
        Interception chat = new Interception("com.chat");
        chat.enabled = true;
        center.saveInterception(chat);
        // The monitor's bindService to the operation service gets this instance's binder.
        NotificationOperationService op = Robolectric.buildService(NotificationOperationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NotificationOperationService.class), op.onBind(null));
        NotificationMonitorService monitor = Robolectric.buildService(NotificationMonitorService.class).create().get();
        ShadowNotificationListenerService bar = Shadow.extract(monitor);
        bar.addActiveNotification("com.chat", 1, posted(app, "Chat"));
        bar.addActiveNotification("com.news", 2, posted(app, "News"));
        // The bind's connection callback is posted to the main looper, so it runs before the
        // listener connects.
        idle(10);

        // On connect, active notifications are swept. Those of intercepted apps are cancelled and
        // stored, the rest stay.
        monitor.onListenerConnected();

        assertEquals(1, monitor.getActiveNotifications().length);
        assertEquals("com.news", monitor.getActiveNotifications()[0].getPackageName());
        List<NotifyEntity> stored = new NotifyDao(app).queryNotifyEntities();
        assertEquals(1, stored.size());
        assertEquals("com.chat", stored.get(0).packageName);
        assertEquals("Chat", stored.get(0).title);
    }

    @Test
    public void summaryShowsCountAndIconsAndTapOpensTheList() {
        installApp("com.chat");
        installApp("com.mail");
        center.addNotifyEntity(entity("com.chat", 1, 1000));
        // One stored entity posts no summary yet. It appears with the second.
        assertNull(shadowOf(nm).getNotification(R.layout.hf));
        center.addNotifyEntity(entity("com.mail", 2, 2000));

        Notification summary = shadowOf(nm).getNotification(R.layout.hf);
        assertNotNull(summary);
        View view = summary.contentView.apply(app, new FrameLayout(app));
        assertTrue(((TextView) view.findViewById(R.id.zv)).getText().toString().contains("2"));
        // There is one icon slot per app. Two apps fill two slots and the third stays hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.a0_).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.a0a).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.a0b).getVisibility());
        Intent tap = shadowOf(summary.contentIntent).getSavedIntent();
        assertEquals("action_notifyintercept", tap.getAction());
        assertEquals(2, tap.getIntExtra("notify_interupt_count", 0));
    }

    @Test
    public void interceptListShowsNewestFirstSwipeTapAndCleanAll() {
        center.addNotifyEntity(entity("com.chat", 1, 1000));
        center.addNotifyEntity(entity("com.mail", 2, 3000));
        center.addNotifyEntity(entity("com.news", 3, 2000));
        NotifyInterceptActivity activity = Robolectric.buildActivity(NotifyInterceptActivity.class).setup().get();
        idle(100);
        ListView list = (ListView) activity.findViewById(R.id.h9);
        // The adapter has one more row than the three entities. The entities come first, newest
        // postTime first: 3000, then 2000, then 1000.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("com.mail", ((NotifyEntity) list.getAdapter().getItem(0)).packageName);
        assertEquals("com.news", ((NotifyEntity) list.getAdapter().getItem(1)).packageName);

        // Tapping a row sends the notification's own intent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // "open.2" is the intent of com.mail, the first row.
        assertEquals("open.2", shadowOf(app).getNextStartedActivity().getAction());

        // Swiping a row all the way deletes it.
        View row = list.getChildAt(0);
        // The swipe runs along the row's vertical middle, from x 20 to 300 over 60 ms.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 300, y, 0));
        // The clock is advanced so the swipe's delayed work completes. Then memory and database
        // must both drop to two.
        idle(1000);
        assertEquals(2, center.getNotifyCount());
        assertEquals(2, new NotifyDao(app).queryNotifyEntities().size());

        // One-tap clean empties the list and shows the completion screen.
        activity.findViewById(R.id.h_).performClick();
        idle(2000);
        assertEquals(0, center.getNotifyCount());
        assertEquals(0, new NotifyDao(app).queryNotifyEntities().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hc).getVisibility());
    }

    @Test
    public void settingsSaveEachAppAndTurningOffAsksThenClears() throws Exception {
        installApp("com.chat");
        center.addNotifyEntity(entity("com.mail", 2, 2000));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView apps = (RecyclerView) activity.findViewById(R.id.h5);
        // This polls for up to 2 s. The sleep gives the loader thread real time, and the idle
        // delivers results it posts to the main looper.
        for (int i = 0; i < 100 && apps.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            idle(20);
        }
        idle(100);
        // An installed app is intercepted before any box is touched.
        assertTrue(center.isIntercepting("com.chat"));
        CheckBox box = (CheckBox) apps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v2);
        box.performClick();
        assertFalse(center.isIntercepting("com.chat"));
        assertFalse(new NotifyDao(app).queryInterceptions().get("com.chat").enabled);

        // Turning the switch off asks first. It stays on until the dialog is confirmed, and
        // confirming also clears the stored entities.
        activity.findViewById(R.id.h2).performClick();
        assertTrue(center.isInterceptSwitchOn(app));
        ShadowDialog.getLatestDialog().findViewById(R.id.notify_confirm_ok).performClick();
        assertFalse(center.isInterceptSwitchOn(app));
        assertEquals(0, center.getNotifyCount());
    }

    @Test
    public void withoutListenerAccessTheGuideLeadsToTheSystemSettings() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        assertTrue(Robolectric.buildActivity(SettingActivity.class).setup().get().isFinishing());
        NotifyGuideActivity guide = Robolectric.buildActivity(NotifyGuideActivity.class).setup().get();
        guide.findViewById(R.id.ux).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void quickBarPostsShortcutsRunsThemAndTurnsOff() throws Exception {
        // Each singleton is dropped so the bar starts from its default configuration.
        setStatic(QuickNotificationManager.class, "instance");
        setStatic(QuickNotifyConfig.class, "instance");
        setStatic(QuickNotifyTask.class, "task");
        QuickNotifyBarActivity activity = Robolectric.buildActivity(QuickNotifyBarActivity.class).setup().get();
        idle(100);
        // Both rows use the tag "permanent_notification_tag". Id 30 is the first row. Id 31, the
        // second row, is posted only once a shortcut is chosen.
        assertNotNull(shadowOf(nm).getNotification("permanent_notification_tag", 30));
        assertNull(shadowOf(nm).getNotification("permanent_notification_tag", 31));

        // Choosing the alarm shortcut adds it to the bar's second row.
        GridView grid = (GridView) activity.findViewById(R.id.hs);
        int alarm = 0;
        // This finds the index of the alarm item, id 117. If that id is missing, get throws
        // IndexOutOfBoundsException.
        while (QuickNotifyConfig.getInstance().getItems().get(alarm).id != 117) {
            alarm++;
        }
        grid.getAdapter().getView(alarm, null, grid).findViewById(R.id.va).performClick();
        // The shortcut that opens the app manager (119) bears that screen's title.
        for (NotifyItem item : QuickNotifyConfig.getInstance().getItems()) {
            if (item.id == 119) {
                assertEquals(app.getString(R.string.yx), app.getString(item.titleRes));
            }
        }
        assertNotNull(shadowOf(nm).getNotification("permanent_notification_tag", 31));

        // Its button's intent reaches SecularService, which runs the action.
        Intent click = shadowOf(PendingIntent.getService(app, 117, new Intent(app, SecularService.class),
                PendingIntent.FLAG_NO_CREATE)).getSavedIntent();
        // The saved intent is delivered to a fresh service as a start command.
        Robolectric.buildService(SecularService.class, click).create().startCommand(0, 1);
        assertEquals(android.provider.AlarmClock.ACTION_SET_ALARM, shadowOf(app).getNextStartedActivity().getAction());

        // Turning the bar off removes the first row's notification.
        activity.findViewById(R.id.h2).performClick();
        assertNull(shadowOf(nm).getNotification("permanent_notification_tag", 30));
    }
}
