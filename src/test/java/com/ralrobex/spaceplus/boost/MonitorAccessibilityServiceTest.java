package com.ralrobex.spaceplus.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Drives the accessibility service by hand through forced stops and uninstall dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorAccessibilityServiceTest {

    private Application app;
    private MonitorAccessibilityService service;

    @Before
    public void setUp() throws Exception {
        // With the choreographer paused, frame callbacks run only as the main looper clock is
        // advanced by idle().
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // The manager singleton is cleared so that getInstance builds a new one with this test's
        // application.
        Field instance = ScanOptimizeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        service = Robolectric.buildService(MonitorAccessibilityService.class).create().get();
        // Creating the service does not connect it, so the connect callback is called here.
        service.onServiceConnected();
        install("com.example.maps", "Maps");
        install("com.example.notes", "Notes");
    }

    /**
     * The label is the text that uninstall dialogs are matched against.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A disabled node mimics a greyed-out button, as on the settings screen of an app that is
     * already stopped.
     */
    private static AccessibilityNodeInfo node(String viewId, String text, boolean enabled) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setViewIdResourceName(viewId);
        node.setText(text);
        node.setClickable(true);
        node.setEnabled(enabled);
        return node;
    }

    /**
     * A window of packageName comes in front with these nodes.
     */
    private void screen(String packageName, AccessibilityNodeInfo... nodes) {
        // The root is set before the event is sent, because the service reads the active window
        // when the event arrives.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (AccessibilityNodeInfo node : nodes) {
            shadowOf(root).addChild(node);
        }
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        service.onAccessibilityEvent(event);
    }

    /**
     * Holds every broadcast sent so far, in order, so later checks also see earlier broadcasts.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void appAlreadyStoppedCountsAndAppThatDoesNotAnswerIsSkipped() {
        // A plain Activity is the report target, so the report intent can be picked out by its
        // component.
        ScanOptimizeManager.getInstance(app).startBoost(2, Activity.class, R.layout.gp);
        AccessibilityHelper.sendCommand("force_stop", Arrays.asList("com.example.maps", "com.example.notes"));
        // The rocket window's first layout holds the main queue until its frame (16 ms) comes.
        idle(100);
        assertEquals("package:com.example.maps", shadowOf(app).getNextStartedActivity().getDataString());
        // A disabled Force stop button means the app is already stopped; it still counts and the
        // service moves on to notes.
        screen("com.android.settings", node(null, "Force stop", false));
        idle(500);
        assertEquals("package:com.example.notes", shadowOf(app).getNextStartedActivity().getDataString());

        // No screen ever comes for notes, so after 6 s it is skipped and only maps is reported.
        idle(6000);
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), report.getComponent().getClassName());
        assertEquals(Collections.singletonList("com.example.maps"),
                report.getStringArrayListExtra("stoped_pkgname_list"));
    }

    @Test
    public void confirmsOnlyTheUninstallOfListedAppsAndAsksAgainWhenNoDialogComes() {
        AccessibilityHelper.showUninstallView(new ArrayList<String>(Arrays.asList("com.example.maps", "com.example.notes")));
        idle(10);
        AccessibilityNodeInfo other = node("android:id/button1", "OK", true);
        // The dialog names an app that is not listed, so OK is not clicked, even with the same
        // button id.
        screen("com.google.android.packageinstaller", node(null, "Weather", true), other);
        assertTrue(shadowOf(other).getPerformedActions().isEmpty());
        AccessibilityNodeInfo ok = node("android:id/button1", "OK", true);
        // The dialog names a listed app, so OK gets exactly one click.
        screen("com.google.android.packageinstaller", node(null, "Maps", true), ok);
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(ok).getPerformedActions());

        // No dialog comes for notes: after 21 s the service asks again, and the float view stays
        // up until a second 21 s has passed.
        idle(21000);
        assertTrue(broadcasts().contains("action_correct_uninstall"));
        assertFalse(broadcasts().contains("action_hide_float_view"));
        idle(21000);
        assertTrue(broadcasts().contains("action_hide_float_view"));
    }
}
