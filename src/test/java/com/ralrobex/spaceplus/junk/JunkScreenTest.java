package com.ralrobex.spaceplus.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.db.whitelist.ResidualFileEntry;
import com.ralrobex.spaceplus.base.db.whitelist.ResidualWhiteListManager;
import com.ralrobex.spaceplus.base.view.complete.CompleteViewNew;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManagerImpl;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.junk.engine.junk.data.prefs.JunkScanPrefs;
import com.ralrobex.spaceplus.setting.SettingTests;
import com.ralrobex.spaceplus.setting.whitelist.WhiteListActivity;
import com.ralrobex.spaceplus.util.SizeFormatter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The junk screen: the scan lists each kind of junk in its group; Clean deletes
 * the checked rows, records history and shows the freed size; a whitelisted row is not listed
 * again, and is once it is taken off the whitelist; within minutes of a clean the screen shows the
 * result instead of scanning.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkScreenTest {
    /** Requests go to a server of the test's own, not to a stand-in that may run on the manifest's address. */
    @Rule
    public final ExternalResource backend = SettingTests.ownServer();

    private Application app;
    private File ext;
    private File apk;
    private JunkActivity activity;

    /**
     * This wait does not fail on timeout; callers assert afterwards. The extra second lets work
     * posted once the condition holds run to the end.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void write(File f, int size) throws Exception {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
    }

    @Before
    public void setUp() throws Exception {
        // One JVM runs all tests: forget the results and the clean time earlier tests left in memory.
        JunkRequest.clearResults();
        // getDeclaredField fails the setup if the field is renamed, and setLong requires a static
        // long field.
        Field lastClean = CleanManagerImpl.class.getDeclaredField("lastCacheTime");
        lastClean.setAccessible(true);
        lastClean.setLong(null, 0L);
        app = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // Only this package is installed, so com.example.removed's folder counts as a leftover.
        shadowOf(app.getPackageManager()).installPackage(installed);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ext = Environment.getExternalStorageDirectory();
        // The sizes differ (10000, 20000, 3000) so that each row can be recognised by its size in
        // the listing.
        write(new File(ext, "Android/data/com.example.installed/cache/c.bin"), 10000);
        write(new File(ext, "Android/data/com.example.installed/files/own.bin"), 20000);
        write(new File(ext, "Android/data/com.example.removed/files/x.bin"), 3000);
        new File(ext, "emptydir").mkdirs();
        apk = new File(ext, "Download/old.apk");
        apk.getParentFile().mkdirs();
        InputStream in = getClass().getResourceAsStream("/junk/old.apk");
        Files.copy(in, apk.toPath());
        in.close();
    }

    /** Opens the junk screen and waits for the result list; returns it as "[group T name:size ...]". */
    private String scan() throws Exception {
        activity = Robolectric.buildActivity(JunkActivity.class).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.btnState == JunkActivity.BTN_STATE.CLEAN;
            }
        });
        StringBuilder sb = new StringBuilder();
        for (JunkGroupTitle group : activity.groups) {
            sb.append("[group ").append(group.type);
            long sum = 0;
            for (JunkChildItem child : group.getChildren()) {
                sb.append(' ').append(child.title).append(':').append(child.size);
                sum += child.size;
            }
            // A group's size must equal the sum of its rows; for example, rows of 10000 and 3000
            // require 13000.
            assertEquals("size of group " + group.type, sum, group.size);
            sb.append("]\n");
        }
        // If the scan never reached CLEAN, the failure message shows the listing.
        assertEquals(sb.toString(), JunkActivity.BTN_STATE.CLEAN, activity.btnState);
        return sb.toString();
    }

    /** The row view of the first child of the group of the given type. */
    private View row(int type) {
        for (int i = 0; i < activity.groups.size(); i++) {
            if (activity.groups.get(i).type == type) {
                // This builds a new view for child 0 rather than the one on screen, and clicks go
                // to that view.
                return activity.adapter.getChildView(i, 0, true, null, activity.listView);
            }
        }
        // A missing group fails the test instead of returning null.
        throw new AssertionError("no group " + type);
    }

    /**
     * It joins every TextView's text in tree order, each followed by "|", for example "A|B|". A
     * match on "x|y|" therefore needs two adjacent text views.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * isShown is true only if the view and all its ancestors are visible and attached.
     */
    private static boolean showsComplete(View view) {
        if (view instanceof CompleteViewNew && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsComplete(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The view's top in the window. */
    private int top(int id) {
        // Index 1 of the location is the y coordinate.
        int[] at = new int[2];
        activity.findViewById(id).getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void scanListsEachKindInItsGroup() throws Exception {
        String s = scan();
        // the bar lies over the blue header, and the list area lets the header's total show through
        assertEquals(top(android.support.v7.appcompat.R.id.action_bar), top(R.id.e4));
        assertNull(activity.contentLayout.getBackground());
        assertTrue(s, s.contains("[group 0 com.example.installed:10000]"));
        assertTrue(s, s.contains("com.example.removed:3000"));
        assertTrue(s, s.contains(":" + apk.length()));
        assertFalse(s, s.contains(":20000"));
    }

    @Test
    public void cleanDeletesTheCheckedRowsRecordsHistoryAndShowsTheFreedSize() throws Exception {
        scan();
        row(3).findViewById(R.id.r0).performClick(); // uncheck the APK
        activity.cleanButton.performClick();
        final String[] freed = new String[2];
        // 13000 is 10000 + 3000. The two parts are matched as neighbouring texts.
        SizeFormatter.splitSize(13000, freed); // the cache and the leftover
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentByTag("CompleteFragment") != null
                        && texts(activity.getWindow().getDecorView()).contains(freed[0] + "|" + freed[1] + "|");
            }
        });
        assertTrue(showsComplete(activity.getWindow().getDecorView())); // the freed size is shown
        assertFalse(new File(ext, "Android/data/com.example.installed/cache/c.bin").exists());
        assertFalse(new File(ext, "Android/data/com.example.removed").exists());
        assertTrue(new File(ext, "Android/data/com.example.installed/files/own.bin").exists());
        assertTrue(apk.exists());
        // Recorded history means the "historydata" set in the "history" preferences is not empty.
        assertFalse(app.getSharedPreferences("history", Context.MODE_PRIVATE)
                .getStringSet("historydata", new HashSet<String>()).isEmpty());
    }

    @Test
    public void aWhitelistedLeftoverIsNotListedOnTheNextScan() throws Exception {
        assertTrue(scan().contains("com.example.removed:3000"));
        row(1).findViewById(R.id.qw).performClick(); // the leftover's dialog
        ShadowDialog.getLatestDialog().findViewById(R.id.mm).performClick(); // add to whitelist
        ShadowDialog.getLatestDialog().findViewById(R.id.mp).performClick(); // done
        // A new scan builds a new activity and replaces the activity field.
        String s = scan();
        assertFalse(s, s.contains("com.example.removed"));
        assertTrue(s, s.contains("com.example.installed:10000"));
    }

    @Test
    public void aLeftoverTakenOffTheWhitelistIsListedOnTheNextScan() throws Exception {
        ResidualFileEntry entry = new ResidualFileEntry();
        // The whitelist entry holds the leftover folder's full path as its process name.
        entry.setProcessName(new File(ext, "Android/data/com.example.removed").getPath());
        ResidualWhiteListManager.getInstance().addIfAbsent(entry);
        assertFalse(scan().contains("com.example.removed"));
        WhiteListActivity whiteList = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) whiteList.findViewById(R.id.ea);
        idleUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter entries = list.getExpandableListAdapter();
        for (int g = 0; g < entries.getGroupCount(); g++) {
            for (int c = 0; c < entries.getChildrenCount(g); c++) {
                Object child = entries.getChild(g, c);
                // Only the entry matching this folder is removed; other entries stay.
                if (child instanceof ResidualFileEntry && entry.getProcessName().equals(((ResidualFileEntry) child).getProcessName())) {
                    // The flat position minus the first visible one gives the row's index among
                    // the child views.
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.getChildAt(flat - list.getFirstVisiblePosition()).findViewById(R.id.setting_whitelist_child_remove).performClick();
                }
            }
        }
        String s = scan();
        assertTrue(s, s.contains("com.example.removed:3000"));
    }

    @Test
    public void withinMinutesOfACleanTheScreenShowsTheResultInsteadOfScanning() throws Exception {
        // The last clean was 60 s ago, well within the window.
        JunkScanPrefs.setLastCleanTime(app, System.currentTimeMillis() - 60000L);
        activity = Robolectric.buildActivity(JunkActivity.class).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return showsComplete(activity.getWindow().getDecorView())
                        && texts(activity.getWindow().getDecorView()).contains(app.getString(R.string.pm) + "|");
            }
        });
        assertTrue(texts(activity.getWindow().getDecorView()).contains(app.getString(R.string.pm) + "|"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("CompleteFragment") != null);
        // the completion starts below the bar that holds the title
        View bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // The completion's top must equal the bottom of the bar.
        assertEquals(top(bar.getId()) + bar.getHeight(), top(R.id.junk_complete_view));
        // No scan ran, so every group must be empty.
        for (JunkGroupTitle group : activity.groups) {
            assertTrue(group.getChildren().isEmpty());
        }
    }
}
