package com.ralsadex.applock.module.launch.activity;

import static com.ralsadex.applock.AppLockTests.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.applock.AppLockTests;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applockpubliclibrary.library.module.function.db.AppLockDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

    @Before
    public void setUp() {
        AppLockTests.reset();
        AppLockTests.installApp("com.whatsapp", "WhatsApp");
        AppLockTests.installApp("com.example.notes", "Notes");
        AppLockTests.grantUsageAccess();
    }

    /**
     * Looks only at rows laid out as children, so a row scrolled off screen is not found.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(ViewIds.app_name);
            if (label != null && name.contentEquals(label.getText())) {
                // Returns root_view because that is the part of the row the test clicks.
                return list.getChildAt(i).findViewById(ViewIds.root_view);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void listsAppsLocksUnlocksAndSearches() throws Exception {
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(ViewIds.applist);
        // Three items for two installed apps, so one item is not an app row.
        AppLockTests.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Lets the laid-out rows bind before they are looked up by label.
        AppLockTests.idle(100);
        AppLockDao dao = new AppLockDao(app());

        row(list, "Notes").performClick();
        AppLockTests.idle(100);
        assertTrue(dao.isAppLocked("com.example.notes"));
        // The protected count goes to 1 after a single app is locked.
        assertEquals("1", ((TextView) activity.findViewById(ViewIds.protect_number_tv)).getText().toString());
        // A second click unlocks it, so clicking the row toggles the lock.
        row(list, "Notes").performClick();
        assertFalse(dao.isAppLocked("com.example.notes"));

        MenuItem search = ((Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu().findItem(ViewIds.action_search);
        MenuItemCompat.expandActionView(search);
        ((SearchView) MenuItemCompat.getActionView(search)).setQuery("wha", false);
        AppLockTests.idle(100);
        // "wha" matches WhatsApp only; the count is 2 because the one item that is not an app row
        // stays.
        assertEquals(2, list.getAdapter().getItemCount());
        // row() throws when the label is absent, so this call is the check.
        row(list, "WhatsApp");
    }
}
