package com.ralrobex.spaceplus.boost;

import static com.ralrobex.spaceplus.boost.BoostTests.app;
import static com.ralrobex.spaceplus.boost.BoostTests.idleUntil;
import static com.ralrobex.spaceplus.boost.BoostTests.runningApp;
import static com.ralrobex.spaceplus.boost.BoostTests.stoppedApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.helper.BoostHelper;
import com.ralrobex.spaceplus.boost.helper.ShortcutIntents;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlPopWindowBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.SizeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Quick boost from the home screen shortcut, which picks its result by the time since the last
 * boost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTests.ShadowBoostActivityManager.class)
public class QuickBoostTest {

    @Before
    public void setUp() throws Exception {
        BoostTests.reset();
        runningApp("com.example.maps", "Maps", 40, false);
        runningApp("com.example.music", "Music", 20, false);
    }

    @After
    public void tearDown() throws Exception {
        BoostTests.stopCleaner();
    }

    /**
     * Started from the home screen shortcut, it shows the result view (a ViewStub) chosen by the
     * time since the last boost.
     */
    private QuickBoostActivity boost(long sinceLastBoost) throws Exception {
        // A negative value means never boosted, so the last boost time is set to 0.
        BoostHelper.setOneBstTime(sinceLastBoost < 0 ? 0 : System.currentTimeMillis() - sinceLastBoost);
        final QuickBoostActivity activity = Robolectric
                .buildActivity(QuickBoostActivity.class, ShortcutIntents.createIntent(1)).setup().get();
        // The wait lasts until the chosen result view has been inflated.
        idleUntil(() -> activity.findViewById(R.id.z_) != null);
        return activity;
    }

    @Test
    public void boostedMomentsAgoShowsDone() throws Exception {
        // Boosted one second ago: the done view shows and no app is stopped.
        QuickBoostActivity activity = boost(1000);
        assertTrue(activity.findViewById(R.id.wo).isShown());
        assertTrue(stoppedApps().isEmpty());
    }

    @Test
    public void boostedWithinTheGapOffersSuperBoost() throws Exception {
        // Ten minutes ago is still within the default gap, so super boost is offered instead of
        // the done view.
        QuickBoostActivity activity = boost(10 * 60 * 1000);
        assertNull(activity.findViewById(R.id.wo));
        assertEquals(BoostHelper.getSuperOpenTips(), ((TextView) activity.findViewById(R.id.z8)).getText().toString());
    }

    @Test
    public void cloudGapLetsItBoostAgainSooner() throws Exception {
        CloudControlPopWindowBean bean = new CloudControlPopWindowBean();
        bean.oneKeySpeed = new CloudControlPopWindowBean.OneKeySpeedBean();
        // A cloud gap of "5" is already passed by a boost ten minutes old, so it boosts again and
        // shows the saved size.
        bean.oneKeySpeed.gap = "5";
        CloudControlPrefs.getInstance().savePopWindowBean(bean);
        QuickBoostActivity activity = boost(10 * 60 * 1000);
        assertTrue(((TextView) activity.findViewById(R.id.z8)).getText().toString()
                .contains(SizeFormatter.formatSize(60 * 1024 * 1024)));
    }

    @Test
    public void firstBoostStopsAppsAndShowsTheSavedSize() throws Exception {
        QuickBoostActivity activity = boost(-1);
        // The apps' 40 and 20 add up to the 60 MB shown.
        assertTrue(((TextView) activity.findViewById(R.id.z8)).getText().toString()
                .contains(SizeFormatter.formatSize(60 * 1024 * 1024)));
        assertEquals(new HashSet<String>(Arrays.asList("com.example.maps", "com.example.music")),
                new HashSet<String>(stoppedApps()));
    }

    @Test
    public void shortcutScreenCreatesTheQuickBoostShortcut() throws Exception {
        ShortCutListActivity activity = Robolectric.buildActivity(ShortCutListActivity.class).setup().get();
        activity.findViewById(R.id.j7).performClick();
        Intent install = null;
        // The last install broadcast wins; if none was sent, install stays null and the test
        // fails.
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                install = intent;
            }
        }
        Intent launch = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(QuickBoostActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.hasCategory("com.ralrobex.spaceplus.quick_boost"));
        // Once the shortcut exists, its button is disabled.
        assertFalse(activity.findViewById(R.id.j7).isEnabled());
    }
}
