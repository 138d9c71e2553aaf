package com.ralrobex.spaceplus.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.db.antivirus_ignore.AntiVirusCacheInfo;
import com.ralrobex.spaceplus.base.db.antivirus_ignore.AntiVirusCacheProvider;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusInfo;
import com.ralrobex.spaceplus.antivirus.ui.AntivirusListFragment;
import com.ralrobex.spaceplus.base.db.antivirus_ignore.AntiVirusIgnoreProvider;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.setting.SettingTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AntivirusScreenTest {
    /** Requests go to a server of the test's own, not to a stand-in that may run on the manifest's address. */
    @Rule
    public final ExternalResource backend = SettingTests.ownServer();

    static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void scanShowsTheThreatCachesItAndShowsTheCacheOffline() throws Exception {
        install("com.test.bad", "Bad App", EICAR);
        install("com.test.good", "Good App", "harmless");
        ActivityController<AntivirusActivity> screen = Robolectric.buildActivity(AntivirusActivity.class).setup();

        View row = waitForRow(screen.get(), "Bad App");
        assertEquals("Virus: EICAR-Test-File", text(row, R.id.qo));
        assertEquals("Description: Contains a known test virus signature.\n", text(row, R.id.qp));
        assertEquals("Uninstall this app to keep your device and data safe.\n", text(row, R.id.qh));
        assertEquals(1, rows(screen.get()).size());
        assertEquals("Your device is at risk", text(screen.get(), R.id.jk));
        AntiVirusCacheInfo cache = AntiVirusCacheProvider.getInstance().queryCacheByKey(AntiVirusCacheProvider.CACHE_KEY_NAME);
        assertTrue(cache.cache.contains("com.test.bad"));
        assertFalse(cache.cache.contains("com.test.good"));
        screen.pause().stop().destroy();

        offline();
        screen = Robolectric.buildActivity(AntivirusActivity.class).setup();
        row = waitForRow(screen.get(), "Bad App");
        assertEquals("Virus: EICAR-Test-File", text(row, R.id.qo));
        assertEquals("Scan failed", text(screen.get(), R.id.jk));
        screen.pause().stop().destroy();
    }

    @Test
    public void ignoringAThreatMovesItToTheIgnoreListAndBack() throws Exception {
        install("com.test.a", "Bad A", EICAR);
        install("com.test.b", "Bad B", EICAR);
        ActivityController<AntivirusActivity> screen = Robolectric.buildActivity(AntivirusActivity.class).setup();
        waitForRow(screen.get(), "Bad B");
        waitForRow(screen.get(), "Bad A").findViewById(R.id.qj).performClick();
        waitFor(() -> rows(screen.get()).size() == 1);
        assertTrue(AntiVirusIgnoreProvider.getInstance().queryPackageNames().contains("com.test.a"));

        shadowOf(screen.get()).clickMenuItem(R.id.a2s);
        Intent open = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        ActivityController<AntiVirusIgnoreActivity> ignored = Robolectric.buildActivity(AntiVirusIgnoreActivity.class, open).setup();
        assertEquals(AntivirusActivity.getCurrentEntry(), AntiVirusIgnoreActivity.entry2Value);
        RecyclerView list = (RecyclerView) ignored.get().findViewById(R.id.e7);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Bad A", text(list.getChildAt(0), R.id.qf));
        list.getChildAt(0).findViewById(R.id.qj).performClick();
        assertEquals("Bad A was removed from the ignore list", ShadowToast.getTextOfLatestToast());
        assertNull(AntiVirusIgnoreProvider.getInstance().queryPackageNames());
        ignored.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2000, shadowOf(ignored.get()).getResultCode());

        shadowOf(screen.get()).receiveResult(open, 2000, shadowOf(ignored.get()).getResultIntent());
        waitForRow(screen.get(), "Bad A");
        screen.pause().stop().destroy();
    }

    @Test
    public void uninstallingAThreatDropsItsRowOnceTheAppIsGone() throws Exception {
        install("com.test.bad", "Bad App", EICAR);
        ActivityController<AntivirusActivity> screen = Robolectric.buildActivity(AntivirusActivity.class).setup();
        waitForRow(screen.get(), "Bad App").findViewById(R.id.qk).performClick();
        Intent uninstall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.test.bad", uninstall.getDataString());

        shadowOf(context.getPackageManager()).deletePackage("com.test.bad");
        screen.pause().resume();
        waitFor(() -> rows(screen.get()).isEmpty());
        assertEquals("Bad App has been uninstalled", ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
    }

    @Test
    public void afterTheThreatsAreHandledTheRecommendationsShow() throws Exception {
        install("com.test.bad", "Bad App", EICAR);
        ActivityController<AntivirusActivity> screen = Robolectric.buildActivity(AntivirusActivity.class).setup();
        waitForRow(screen.get(), "Bad App").findViewById(R.id.qj).performClick();
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentById(R.id.e5) instanceof AntivirusListFragment);
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.ov);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("1 threats handled", text(list.getChildAt(0), R.id.jl));
        list.getChildAt(1).findViewById(R.id.qs).performClick();
        Intent target = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(JunkActivity.class.getName(), target.getComponent().getClassName());
        screen.pause().stop().destroy();
    }

    @Test
    public void threatCardsFillTheListAndTheHeaderLiesBehindTheTitleBar() throws Exception {
        install("com.test.bad", "Bad App", EICAR);
        ActivityController<AntivirusActivity> screen = Robolectric.buildActivity(AntivirusActivity.class).setup();
        View row = waitForRow(screen.get(), "Bad App");
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
        int[] bar = new int[2];
        int[] header = new int[2];
        screen.get().findViewById(android.support.v7.appcompat.R.id.action_bar).getLocationInWindow(bar);
        screen.get().findViewById(R.id.e4).getLocationInWindow(header);
        assertEquals(header[1], bar[1]);
        assertEquals(screen.get().getSupportActionBar().getHeight(), screen.get().findViewById(R.id.e4).getHeight());
        screen.pause().stop().destroy();
    }

    @Test
    public void uninstallingAnAppIgnoredTwiceLeavesTheOtherAppInTheIgnoreList() throws Exception {
        install("com.test.a", "Bad A", EICAR);
        install("com.test.b", "Bad B", EICAR);
        for (String pkg : new String[]{"com.test.a", "com.test.a", "com.test.b"}) {
            AntiVirusInfo info = new AntiVirusInfo();
            info.packageName = pkg;
            assertTrue(AntiVirusIgnoreProvider.getInstance().insertIgnore(info));
        }
        ActivityController<AntiVirusIgnoreActivity> ignored = Robolectric.buildActivity(AntiVirusIgnoreActivity.class).setup();
        RecyclerView list = (RecyclerView) ignored.get().findViewById(R.id.e7);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(0).findViewById(R.id.qk).performClick();
        assertEquals(Intent.ACTION_DELETE, shadowOf(ignored.get()).getNextStartedActivity().getAction());

        shadowOf(context.getPackageManager()).deletePackage("com.test.a");
        ignored.pause().resume();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Bad B", text(list.getChildAt(0), R.id.qf));
        ignored.pause().stop().destroy();
    }

    private void offline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            network.setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        network.setActiveNetworkInfo(null);
    }

    private void install(String pkg, String label, String content) throws Exception {
        File apk = tmp.newFile(pkg + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(content.getBytes("US-ASCII"));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Runs the screen (its animations and the scan thread) until the app's row shows. */
    static View waitForRow(AntivirusActivity activity, String appName) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> {
            for (View row : rows(activity)) {
                if (appName.equals(text(row, R.id.qf))) {
                    found[0] = row;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(1);
        }
        assertTrue(condition.getAsBoolean());
    }

    static List<View> rows(AntivirusActivity activity) {
        List<View> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.eq);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.qf) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static String text(Object parent, int id) {
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((AntivirusActivity) parent).findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }
}
