package com.ralrobex.spaceplus.boost;

import static com.ralrobex.spaceplus.boost.BoostTests.app;
import static com.ralrobex.spaceplus.boost.BoostTests.idle;
import static com.ralrobex.spaceplus.boost.BoostTests.idleUntil;
import static com.ralrobex.spaceplus.boost.BoostTests.installApp;
import static com.ralrobex.spaceplus.boost.BoostTests.rowLabels;
import static com.ralrobex.spaceplus.boost.BoostTests.runningApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.helper.ProcessFlags;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;
import com.ralrobex.spaceplus.setting.SettingTests;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Protecting apps: added apps are left out of boosting and can be removed again from the protected
 * list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTests.ShadowBoostActivityManager.class)
public class WhiteListTest {
    /** Requests go to a server of the test's own, not to a stand-in that may run on the manifest's address. */
    @Rule
    public final ExternalResource backend = SettingTests.ownServer();

    @Before
    public void setUp() throws Exception {
        BoostTests.reset();
        runningApp("com.example.maps", "Maps", 40, false);
        runningApp("com.example.music", "Music", 20, false);
        // Notes is installed but not running, so it is used only for the protected list.
        installApp("com.example.notes", "Notes", false);
    }

    /**
     * Only laid-out rows are searched; the button inside the row showing the label is returned.
     */
    private static View listRow(ListView list, String label, int buttonId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (BoostTests.showsText(row, label)) {
                return row.findViewById(buttonId);
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static boolean whiteListed(String packageName) {
        return ProcessFlags.isWhiteListed(ProtectRules.getInstance().getFlags(packageName));
    }

    @Test
    public void addedAppIsProtectedAndNoLongerOffered() throws Exception {
        BoostAddWhiteListActivity add = Robolectric.buildActivity(BoostAddWhiteListActivity.class).setup().get();
        final ListView list = (ListView) add.findViewById(R.id.es);
        // The list fills asynchronously.
        idleUntil(() -> list.getChildCount() > 0);
        listRow(list, "Maps", R.id.j7).performClick();
        // Lets the addition land before the rules are read.
        idle(500);
        assertTrue(whiteListed("com.example.maps"));
        add.handleBackPressed();
        // Back returns result code 2, as it also does after a removal below.
        assertEquals(2, shadowOf(add).getResultCode());

        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        final RecyclerView processes = (RecyclerView) boost.findViewById(R.id.eq);
        idleUntil(() -> !rowLabels(processes).isEmpty());
        // Maps is protected, so only Music is offered for boosting.
        assertEquals(Collections.singletonList("Music"), rowLabels(processes));
    }

    @Test
    public void protectedListShowsAndRemovesApps() throws Exception {
        // Notes is protected directly in the rules, before any screen opens.
        ProtectRules.getInstance().addToWhitelist("com.example.notes", "Notes");
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        shadowOf(boost).clickMenuItem(R.id.a2t);
        // The menu opens a popup whose entry starts the protected list for a result; that intent
        // is reused to build the screen.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rd).performClick();
        Intent open = shadowOf(boost).getNextStartedActivityForResult().intent;
        PWLActivity activity = Robolectric.buildActivity(PWLActivity.class, open).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.boost_pwl_list);
        idle(100);
        assertEquals("Notes", ((TextView) listRow(list, "Notes", R.id.boost_pwl_name)).getText().toString());

        listRow(list, "Notes", R.id.boost_pwl_remove).performClick();
        idle(100);
        assertFalse(whiteListed("com.example.notes"));
        // The empty view shows once the last app is removed.
        assertTrue(activity.findViewById(R.id.boost_pwl_empty).isShown());
        activity.handleBackPressed();
        assertEquals(2, shadowOf(activity).getResultCode());
    }
}
