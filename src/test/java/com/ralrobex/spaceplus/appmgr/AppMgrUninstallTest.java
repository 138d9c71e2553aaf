package com.ralrobex.spaceplus.appmgr;

import static com.ralrobex.spaceplus.appmgr.AppMgrTests.app;
import static com.ralrobex.spaceplus.appmgr.AppMgrTests.idle;
import static com.ralrobex.spaceplus.appmgr.AppMgrTests.idleUntil;
import static com.ralrobex.spaceplus.appmgr.AppMgrTests.installApp;
import static com.ralrobex.spaceplus.appmgr.AppMgrTests.shownNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.MonitorAccessibilityService;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.util.SizeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Tall enough for every row of the lists to be laid out.
@Config(qualifiers = "h2000dp")
public class AppMgrUninstallTest {
    /**
     * 1024 * 1024 = 1048576 fits in an int. Sizes such as 50 * MB are then computed as long.
     */
    private static final long MB = 1024 * 1024;
    private ActivityController<AppMgrActivity> controller;
    private AppMgrActivity activity;

    @Before
    public void setUp() throws Exception {
        AppMgrTests.reset();
        long now = System.currentTimeMillis();
        // Totals of code plus data: Chat 70 MB, Maps 40 MB, Notes 6 MB. The install times are 1, 3
        // and 9 days back.
        installApp("com.example.maps", "Maps", 30 * MB, 10 * MB, now - 3 * 86400000L, false);
        installApp("com.example.chat", "Chat", 50 * MB, 20 * MB, now - 86400000L, false);
        installApp("com.example.notes", "Notes", 5 * MB, 1 * MB, now - 9 * 86400000L, false);
        // Usage access is denied, so no usage figures play into these tests.
        AppMgrTests.grantUsageAccess(false);
    }

    @After
    public void tearDown() {
        // Null when the test failed before opening the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private View sizeTab() throws Exception {
        controller = Robolectric.buildActivity(AppMgrActivity.class,
                new Intent(app(), AppMgrActivity.class).putExtra("extra_entry", "1001")).setup();
        activity = controller.get();
        // Waits until all three installed apps are shown.
        idleUntil(() -> activity.tabFragments.get(0).getView() != null
                && shownNames(activity.tabFragments.get(0).getView(), R.id.oq).size() == 3);
        return activity.tabFragments.get(0).getView();
    }

    /**
     * The windows showing the uninstall animation (the activity's own window is left out).
     */
    private static List<View> floatViews() {
        List<View> views = new ArrayList<View>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.findViewById(R.id.wl) != null) {
                views.add(view);
            }
        }
        return views;
    }

    private static void clickRow(View page, int row) {
        ((ViewGroup) page.findViewById(R.id.oq)).getChildAt(row).performClick();
    }

    /**
     * Two apps: the confirm dialog, one system uninstall each, the apps leave the list and the tip
     * shows the size freed.
     */
    @Test
    public void uninstallsSeveralAfterConfirmAndShowsFreedSize() throws Exception {
        View page = sizeTab();
        clickRow(page, 0);
        clickRow(page, 1);
        activity.findViewById(R.id.el).performClick();
        // The system uninstaller removes both apps.
        shadowOf(app().getPackageManager()).removePackage("com.example.chat");
        shadowOf(app().getPackageManager()).removePackage("com.example.maps");
        ShadowDialog.getLatestDialog().findViewById(R.id.m2).performClick();
        // The two uninstall intents may come in either order, so they are compared as a set.
        List<String> started = Arrays.asList(shadowOf(app()).getNextStartedActivity().getDataString(),
                shadowOf(app()).getNextStartedActivity().getDataString());
        assertTrue(started.containsAll(Arrays.asList("package:com.example.chat", "package:com.example.maps")));
        idleUntil(() -> shownNames(page, R.id.oq).equals(Arrays.asList("Notes")));
        // Gives the main looper 2 s more, so delayed work such as showing the tip runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DialogFragment tip = (DialogFragment) activity.getFragmentManager().findFragmentByTag("UninstallTipDialogFragment");
        assertNotNull(tip);
        String[] freed = new String[2];
        // 110 MB = Chat (50 + 20) + Maps (30 + 10). The tip shows the first part of the split
        // size.
        SizeFormatter.splitSize(110 * MB, freed);
        assertEquals(freed[0], ((TextView) tip.getDialog().findViewById(R.id.nr)).getText().toString());
    }

    /**
     * On a model the code enables it for, with the accessibility service on, one uninstall shows
     * the floating progress view, which the service's hide broadcast takes away.
     */
    @Test
    public void quickUninstallShowsFloatingView() throws Exception {
        ShadowBuild.setModel("Nexus 5X");
        // The service is listed as "package/class", the form the system uses for enabled
        // accessibility services.
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app().getPackageName() + "/" + MonitorAccessibilityService.class.getName());
        AccessibilityHelper.setAutoUninstall(true);
        View page = sizeTab();
        clickRow(page, 0);
        activity.findViewById(R.id.el).performClick();
        // Row 0 is the largest app, Chat, and exactly one uninstall intent follows.
        assertEquals("package:com.example.chat", shadowOf(app()).getNextStartedActivity().getDataString());
        List<View> views = floatViews();
        assertEquals(1, views.size());
        app().sendBroadcast(new Intent("action_hide_float_view"));
        // Idling delivers the broadcast before the check.
        idle();
        assertTrue(floatViews().isEmpty());
    }
}
