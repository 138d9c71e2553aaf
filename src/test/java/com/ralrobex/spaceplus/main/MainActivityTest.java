package com.ralrobex.spaceplus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.antivirus.AntivirusActivity;
import com.ralrobex.spaceplus.appmgr.AppMgrActivity;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.CPUCheckActivity;
import com.ralrobex.spaceplus.boost.engine.data.BoostEngineDataManager;
import com.ralrobex.spaceplus.hardware.DeviceInfoActivity;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.notify.guide.NotifyGuideActivity;
import com.ralrobex.spaceplus.setting.PermissionRequestActivity;
import com.ralrobex.spaceplus.setting.notifysetting.NotifySettingActivity;
import com.ralrobex.spaceplus.notify.data.NotifyDataCenter;
import com.ralrobex.spaceplus.notify.data.model.NotifyEntity;
import com.ralrobex.spaceplus.setting.SettingTests;
import com.ralrobex.spaceplus.setting.notifybar.QuickNotifyBarActivity;
import com.ralrobex.spaceplus.main.viewnew.HomeDashViewNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Requests go to a server of the test's own, not to a stand-in that may run on the manifest's address. */
    @Rule
    public final ExternalResource backend = SettingTests.ownServer();

    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // an earlier test's boost scan result would stand in for the memory set here
        MainTests.reset(BoostEngineDataManager.class, "instance");
        MainTests.freeSpace(1L << 30);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        main = controller.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        while (MainTests.next(main) != null) {
            // what the start itself opened (none expected) is not part of these checks
        }
    }

    /** Ends the screen, which stops its refresh timer and the junk pre-scan its start may have begun. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void tab(int index) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.gv)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(index).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(index, ((ViewPager) main.findViewById(R.id.eh)).getCurrentItem());
    }

    private Intent tile(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void threeTabsSwitchAndBackTwiceLeaves() {
        tab(2);
        assertNotNull(MainTests.withText(main.getWindow().getDecorView(), app.getString(R.string.setting_notify_settings)));
        tab(1);
        tab(0);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.kq), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeTilesOpenTheirScreensWithTheDeviceFigures() throws Exception {
        Thread.sleep(700); // the home figures' first refresh runs on a timer thread 500 ms after start
        shadowOf(Looper.getMainLooper()).idle();
        Intent boost = tile(R.id.pc);
        assertEquals(BoostActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals("75", boost.getStringExtra("mem_pre"));
        Intent cpu = tile(R.id.pe);
        assertEquals(CPUCheckActivity.class.getName(), cpu.getComponent().getClassName());
        assertTrue(cpu.hasExtra("cpu_temp"));
        assertEquals(AntivirusActivity.class.getName(), tile(R.id.pd).getComponent().getClassName());
        assertEquals(PermissionRequestActivity.class.getName(), tile(R.id.pb).getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(JunkActivity.class.getName(), tile(R.id.pb).getComponent().getClassName());
    }

    @Test
    public void toolsRowsOpenTheirScreens() {
        tab(1);
        MainTests.clickText(main, app.getString(R.string.h8));
        assertEquals(DeviceInfoActivity.class.getName(), MainTests.next(main));
        MainTests.clickText(main, app.getString(R.string.st));
        assertEquals(NotifyGuideActivity.class.getName(), MainTests.next(main));
        MainTests.clickText(main, app.getString(R.string.yx));
        Intent appMgr = shadowOf(main).getNextStartedActivity();
        assertEquals(AppMgrActivity.class.getName(), appMgr.getComponent().getClassName());
        assertEquals("5018", appMgr.getStringExtra("extra_entry"));
        tab(2);
        MainTests.clickText(main, app.getString(R.string.setting_notify_settings));
        assertEquals(NotifySettingActivity.class.getName(), MainTests.next(main));
    }

    @Test
    public void notificationRowShowsTheInterceptedCount() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotifyGuideActivity.class).flattenToString());
        NotifyDataCenter center = NotifyDataCenter.getInstance();
        center.clearNotifyEntities();
        center.setInterceptSwitch(app, true);
        center.setFirstClick(app, false);
        for (int i = 0; i < 3; i++) {
            NotifyEntity entity = new NotifyEntity();
            entity.key = "key" + i;
            entity.packageName = "com.example.app" + i;
            center.addNotifyEntity(entity);
        }
        controller.pause().resume();
        tab(1);
        assertEquals("3", ((TextView) main.findViewById(R.id.ui)).getText().toString());
    }

    private Intent open(String action, int id) {
        controller.newIntent(new Intent(action).putExtra("NotiftId", id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(action + " " + id, intent);
        return intent;
    }

    @Test
    public void notificationAndQuickBarIdsOpenTheScreenTheyName() {
        String notification = "com.ralrobex.spaceplus.main.ACTION_NOTIFICATION";
        assertEquals(BoostActivity.class.getName(), open(notification, 14).getComponent().getClassName());
        assertEquals(JunkActivity.class.getName(), open(notification, 12).getComponent().getClassName());
        Intent appMgr = open(notification, 16);
        assertEquals(AppMgrActivity.class.getName(), appMgr.getComponent().getClassName());
        assertEquals(2, appMgr.getIntExtra("selected_tab_index", -1));
        assertEquals(CPUCheckActivity.class.getName(), open(notification, 17).getComponent().getClassName());
        String quickBar = "action_notify_quick_bar";
        assertEquals(BoostActivity.class.getName(), open(quickBar, 20).getComponent().getClassName());
        assertEquals(0, open(quickBar, 23).getIntExtra("selected_tab_index", -1));
        assertEquals(QuickNotifyBarActivity.class.getName(), open(quickBar, 24).getComponent().getClassName());
    }

    @Test
    public void dialTakesARingColourFromItsLayout() {
        // the colour is read as a colour only; reading it as the logo's move distance threw
        new HomeDashViewNew(main, Robolectric.buildAttributeSet().addAttribute(R.attr.hdv_secondaryColor, "#FF0000").build());
    }
}
