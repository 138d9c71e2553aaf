package com.ralrobex.spaceplus.boost;

import static com.ralrobex.spaceplus.boost.BoostTests.app;
import static com.ralrobex.spaceplus.boost.BoostTests.idle;
import static com.ralrobex.spaceplus.boost.BoostTests.idleUntil;
import static com.ralrobex.spaceplus.boost.BoostTests.rowLabels;
import static com.ralrobex.spaceplus.boost.BoostTests.runningApp;
import static com.ralrobex.spaceplus.boost.BoostTests.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.helper.BoostHelper;
import com.ralrobex.spaceplus.boost.helper.ShortcutIntents;
import com.ralrobex.spaceplus.setting.SettingTests;
import com.ralrobex.spaceplus.util.SizeFormatter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Super boost through the accessibility service: each app's details screen is opened, Force stop
 * and OK are clicked, and the result is reported back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTests.ShadowBoostActivityManager.class)
public class SuperBoostTest {
    /** Requests go to a server of the test's own, not to a stand-in that may run on the manifest's address. */
    @Rule
    public final ExternalResource backend = SettingTests.ownServer();

    private MonitorAccessibilityService service;

    @Before
    public void setUp() throws Exception {
        BoostTests.reset();
        runningApp("com.example.maps", "Maps", 40, false);
        runningApp("com.example.music", "Music", 20, false);
        // With the service enabled, boosting goes through each app's settings screen, as the tests
        // below expect.
        BoostTests.enableAccessibilityService();
        BoostPrefs.getInstance().setSuperAccelerateState(3);
        // Creating the service does not connect it, so the connect callback is called here.
        service = Robolectric.buildService(MonitorAccessibilityService.class).create().get();
        service.onServiceConnected();
    }

    private static AccessibilityNodeInfo node(String viewId, String text) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setViewIdResourceName(viewId);
        node.setText(text);
        node.setClickable(true);
        node.setEnabled(true);
        return node;
    }

    /**
     * The system screen in front: a window root holding the button.
     */
    private AccessibilityNodeInfo show(AccessibilityNodeInfo button) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        shadowOf(root).addChild(button);
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        service.onAccessibilityEvent(event);
        return button;
    }

    /**
     * The rocket window over the system screens.
     */
    private static boolean rocketShown(WindowManager windowManager) {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_TOAST) {
                return true;
            }
        }
        return false;
    }

    /**
     * The app whose details screen came in front is force-stopped there.
     */
    private String forceStopInSettings() {
        Intent details = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        AccessibilityNodeInfo forceStop = show(node("com.android.settings:id/force_stop_button", "Force stop"));
        assertTrue(shadowOf(forceStop).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        AccessibilityNodeInfo ok = show(node("android:id/button1", "OK"));
        assertTrue(shadowOf(ok).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        idle(500);
        return details.getData().getSchemeSpecificPart();
    }

    @Test
    public void serviceForceStopsEachAppAndReportsBack() throws Exception {
        ActivityController<BoostActivity> controller = Robolectric.buildActivity(BoostActivity.class).setup();
        final BoostActivity activity = controller.get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.eq);
        idleUntil(() -> rowLabels(list).size() == 2);
        // Activities started during setup are dropped, so the first one taken is the first details
        // screen.
        shadowOf(app()).clearNextStartedActivities();

        activity.findViewById(R.id.f5).performClick();
        // Lets the rocket window's first frame through.
        idle(100);
        WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        assertTrue(rocketShown(windowManager));

        // Java evaluates the arguments left to right, so maps must be stopped first, as it comes
        // first in the list.
        assertEquals(Arrays.asList("com.example.maps", "com.example.music"),
                Arrays.asList(forceStopInSettings(), forceStopInSettings()));
        // The service presses Back after the stops.
        assertTrue(shadowOf(service).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_BACK));

        Intent report = shadowOf(app()).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("finish", report.getStringExtra("category"));
        // The extra's key is spelt "stoped" and must match exactly.
        assertEquals(Arrays.asList("com.example.maps", "com.example.music"),
                report.getStringArrayListExtra("stoped_pkgname_list"));

        // The report goes to the running activity; once it arrives, the rocket is removed and the
        // result view shows.
        controller.newIntent(report);
        idleUntil(() -> !rocketShown(windowManager));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.f7).getVisibility());
        String[] freed = new String[2];
        // splitSize splits the size into number and unit, and only the number is checked.
        SizeFormatter.splitSize(60 * 1024 * 1024, freed);
        assertTrue(showsText(activity.findViewById(R.id.f7), freed[0]));
    }

    @Test
    public void quickBoostOpensTheScreensItselfAndShowsTheSavedSize() throws Exception {
        // A last boost time of 0 counts as never boosted, so the quick boost runs.
        BoostHelper.setOneBstTime(0);
        ActivityController<QuickBoostActivity> controller = Robolectric
                .buildActivity(QuickBoostActivity.class, ShortcutIntents.createIntent(1)).setup();
        final QuickBoostActivity activity = controller.get();
        final WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        // Quick boost starts the rocket on its own, without a button press.
        idleUntil(() -> rocketShown(windowManager));
        idle(100);

        // Compared as sets, so the order of the stops is not checked here.
        assertEquals(new HashSet<String>(Arrays.asList("com.example.maps", "com.example.music")),
                new HashSet<String>(Arrays.asList(forceStopInSettings(), forceStopInSettings())));
        Intent report = shadowOf(app()).getNextStartedActivity();
        assertEquals(QuickBoostActivity.class.getName(), report.getComponent().getClassName());

        controller.newIntent(report);
        idleUntil(() -> activity.findViewById(R.id.z8) != null);
        assertFalse(rocketShown(windowManager));
        assertTrue(((TextView) activity.findViewById(R.id.z8)).getText().toString()
                .contains(SizeFormatter.formatSize(60 * 1024 * 1024)));
    }

    @Test
    public void superBoostOnXiaomiStartsTheRocketWithoutThrowing() throws Exception {
        // Xiaomi models carry the rocket in a toast window; on this platform its show method takes a token.
        ShadowBuild.setModel("MI 9");
        ActivityController<BoostActivity> controller = Robolectric.buildActivity(BoostActivity.class).setup();
        final BoostActivity activity = controller.get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.eq);
        idleUntil(() -> rowLabels(list).size() == 2);
        shadowOf(app()).clearNextStartedActivities();

        activity.findViewById(R.id.f5).performClick();
        idle(100);
        assertEquals(Arrays.asList("com.example.maps", "com.example.music"),
                Arrays.asList(forceStopInSettings(), forceStopInSettings()));
        // Only the report's target is checked: reaching it means the rocket started on this model
        // without throwing.
        assertEquals(BoostActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quickBoostFinishesWhenAnAppIsUninstalledBeforeItIsStopped() throws Exception {
        BoostHelper.setOneBstTime(0);
        ActivityController<QuickBoostActivity> controller = Robolectric
                .buildActivity(QuickBoostActivity.class, ShortcutIntents.createIntent(1)).setup();
        final QuickBoostActivity activity = controller.get();
        final WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        idleUntil(() -> rocketShown(windowManager));
        idle(100);
        // Uninstalled while the boost runs, so the rocket finds no icon for it (Robolectric keeps
        // a deleted package's icon, so it is dropped too).
        shadowOf(app().getPackageManager()).deletePackage("com.example.maps");
        shadowOf(app().getPackageManager()).setApplicationIcon("com.example.maps", null);

        // Both screens still come and the report is still sent.
        forceStopInSettings();
        forceStopInSettings();
        controller.newIntent(shadowOf(app()).getNextStartedActivity());
        idleUntil(() -> activity.findViewById(R.id.z8) != null);
        // The activity gets to its result even though one app has no icon, and the rocket is gone.
        assertFalse(rocketShown(windowManager));
    }
}
