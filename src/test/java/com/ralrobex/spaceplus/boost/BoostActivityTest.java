package com.ralrobex.spaceplus.boost;

import static com.ralrobex.spaceplus.boost.BoostTests.idle;
import static com.ralrobex.spaceplus.boost.BoostTests.idleUntil;
import static com.ralrobex.spaceplus.boost.BoostTests.row;
import static com.ralrobex.spaceplus.boost.BoostTests.rowLabels;
import static com.ralrobex.spaceplus.boost.BoostTests.runningApp;
import static com.ralrobex.spaceplus.boost.BoostTests.showsText;
import static com.ralrobex.spaceplus.boost.BoostTests.stoppedApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;
import com.ralrobex.spaceplus.setting.SettingTests;
import com.ralrobex.spaceplus.util.SizeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTests.ShadowBoostActivityManager.class)
public class BoostActivityTest {
    /** Requests go to a server of the test's own, not to a stand-in that may run on the manifest's address. */
    @Rule
    public final ExternalResource backend = SettingTests.ownServer();

    /**
     * Sizes go to SizeFormatter in bytes: 40 * MB is 41943040.
     */
    private static final long MB = 1024 * 1024;

    @Before
    public void setUp() throws Exception {
        // Must come before the apps are installed, so the singletons are rebuilt on this test's
        // application.
        BoostTests.reset();
        runningApp("com.example.maps", "Maps", 40, false);
        runningApp("com.example.music", "Music", 20, false);
        // A system app and a whitelisted app are left out, so only Maps and Music are listed;
        // startAndScan waits for those two rows.
        runningApp("com.example.system", "System UI", 50, true);
        runningApp("com.example.kept", "Kept", 30, false);
        ProtectRules.getInstance().addToWhitelist("com.example.kept", "Kept");
    }

    @After
    public void tearDown() throws Exception {
        // Otherwise the cleaner thread keeps stopping apps into the next test.
        BoostTests.stopCleaner();
    }

    private BoostActivity startAndScan() throws Exception {
        final BoostActivity activity = Robolectric.buildActivity(BoostActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.eq);
        // The scan runs on its own thread and posts the rows back.
        idleUntil(() -> rowLabels(list).size() == 2);
        return activity;
    }

    private static String shown(BoostActivity activity) {
        // Number and unit as two views, compared with size().
        return ((TextView) activity.findViewById(R.id.f0)).getText() + " "
                + ((TextView) activity.findViewById(R.id.f1)).getText();
    }

    private static String size(long bytes) {
        String[] parts = new String[2];
        SizeFormatter.splitSize(bytes, parts);
        return parts[0] + " " + parts[1];
    }

    @Test
    public void listsRunningUserAppsAndStopsTheCheckedOnes() throws Exception {
        BoostActivity activity = startAndScan();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.eq);
        assertEquals(Arrays.asList("Maps", "Music"), rowLabels(list));
        assertEquals(SizeFormatter.formatSize(40 * MB), row(list, "Maps").memoryView.getText().toString());

        // Both rows start checked (60 MB). Unchecking Music leaves 40, checking it again gives 60,
        // and the third click leaves only Maps checked for the boost.
        row(list, "Music").checkBox.performClick();
        assertEquals(size(40 * MB), shown(activity));
        row(list, "Music").checkBox.performClick();
        assertEquals(size(60 * MB), shown(activity));
        row(list, "Music").checkBox.performClick();

        activity.findViewById(R.id.f5).performClick();
        // Waits for the result view, then runs a second of frames so its animation plays out.
        idleUntil(() -> activity.findViewById(R.id.f7).getVisibility() == View.VISIBLE);
        idle(1000);
        // A set, because the cleaner thread may stop Maps more than once.
        assertEquals(Collections.singleton("com.example.maps"), new HashSet<String>(stoppedApps()));
        String[] freed = new String[2];
        SizeFormatter.splitSize(40 * MB, freed);
        assertTrue(showsText(activity.findViewById(R.id.f7), freed[0]));
    }

    @Test
    public void theListLiesBelowTheHeaderPanelThatShowsTheCheckedTotal() throws Exception {
        final BoostActivity activity = startAndScan();
        idleUntil(() -> shown(activity).equals(size(60 * MB)));
        // The list's top must not lie above the header panel's bottom.
        assertTrue(activity.findViewById(R.id.eq).getTop() >= activity.findViewById(R.id.ex).getBottom());
        assertEquals("Running apps use " + SizeFormatter.formatSize(60 * MB),
                ((TextView) activity.findViewById(R.id.f3)).getText().toString());
    }

    @Test
    public void detailDialogShowsTheAppAndStopsIt() throws Exception {
        BoostActivity activity = startAndScan();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.eq);
        row(list, "Music").itemView.performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Music", ((TextView) dialog.findViewById(R.id.lw)).getText().toString());
        // The icon is loaded asynchronously.
        idleUntil(() -> ((ImageView) dialog.findViewById(R.id.lu)).getDrawable() != null);
        assertTrue(((TextView) dialog.findViewById(R.id.nb)).getText().toString()
                .contains(SizeFormatter.formatSize(20 * MB)));

        // Stopping closes the dialog and removes the row.
        dialog.findViewById(R.id.nc).performClick();
        idleUntil(() -> stoppedApps().contains("com.example.music"));
        idle(1000);
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("Maps"), rowLabels(list));
    }
}
