package com.ralrobex.spaceplus.boost;

import static com.ralrobex.spaceplus.boost.BoostTests.idleUntil;
import static com.ralrobex.spaceplus.boost.BoostTests.runningApp;
import static com.ralrobex.spaceplus.boost.BoostTests.showsText;
import static com.ralrobex.spaceplus.boost.BoostTests.stoppedApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Checks the CPU screen: it shows the temperature in the chosen unit, lists the running apps, and
 * Cool stops them and returns their packages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTests.ShadowBoostActivityManager.class)
public class CpuCheckTest {

    @Before
    public void setUp() throws Exception {
        // Reset comes before the apps are registered, so no running or stopped apps carry over
        // from an earlier test.
        BoostTests.reset();
        runningApp("com.example.maps", "Maps", 40, false);
        runningApp("com.example.game", "Game", 90, false);
    }

    @After
    public void tearDown() throws Exception {
        BoostTests.stopCleaner();
    }

    @Test
    public void showsTemperatureInChosenUnitCoolsAndReturnsTheStoppedApps() throws Exception {
        // With unit 1 the extra of 45 shows as 113, since 45 × 9 / 5 + 32 = 113.
        CpuTempUtil.setTempUnit(1);
        Intent intent = new Intent(BoostTests.app(), CPUCheckActivity.class).putExtra("cpu_temp", 45);
        final CPUCheckActivity activity = Robolectric.buildActivity(CPUCheckActivity.class, intent).setup().get();
        assertEquals("113" + activity.getString(R.string.a2j),
                ((TextView) activity.findViewById(R.id.boost_cpu_temp)).getText().toString());
        // The app list is only checked once Cool is enabled.
        idleUntil(() -> activity.findViewById(R.id.boost_cpu_cool).isEnabled());
        assertTrue(showsText(activity.findViewById(R.id.boost_cpu_apps), "Game"));
        assertTrue(showsText(activity.findViewById(R.id.boost_cpu_apps), "Maps"));

        activity.findViewById(R.id.boost_cpu_cool).performClick();
        // The apps are stopped asynchronously, so this waits until both stops are recorded.
        idleUntil(() -> stoppedApps().size() >= 2);
        assertEquals(new HashSet<String>(Arrays.asList("com.example.maps", "com.example.game")),
                new HashSet<String>(stoppedApps()));
        ShadowActivity shadow = shadowOf(activity);
        // 1 equals Activity.RESULT_FIRST_USER.
        assertEquals(1, shadow.getResultCode());
        assertEquals(new HashSet<String>(Arrays.asList("com.example.maps", "com.example.game")),
                new HashSet<String>(shadow.getResultIntent().getStringArrayListExtra("cpu_result")));
        // After cooling, the list stays shown but empty.
        idleUntil(() -> activity.findViewById(R.id.boost_cpu_apps).isShown()
                && ((android.view.ViewGroup) activity.findViewById(R.id.boost_cpu_apps)).getChildCount() == 0);
        // The status counts the stopped apps, here 2.
        assertEquals(activity.getString(R.string.boost_cpu_cooled, 2),
                ((TextView) activity.findViewById(R.id.boost_cpu_status)).getText().toString());
    }
}
