package com.ralrobex.spaceplus.appmgr;

import static com.ralrobex.spaceplus.appmgr.AppMgrTests.app;
import static com.ralrobex.spaceplus.appmgr.AppMgrTests.idleUntil;
import static com.ralrobex.spaceplus.appmgr.AppMgrTests.installApp;
import static com.ralrobex.spaceplus.appmgr.AppMgrTests.shownNames;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.appmanager.AppUsageMonitor;
import com.ralrobex.spaceplus.appmgr.service.AppUsedFreqInfo;
import com.ralrobex.spaceplus.appmgr.service.IUsedMoniterService;
import com.ralrobex.spaceplus.appmgr.uninstall.UninstallRemainScanner;
import com.ralrobex.spaceplus.appmgr.uninstallmgr.UninstallReceiver;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.d.AppConfig;
import com.ralrobex.spaceplus.base.db.residual.ResidualDbHelper;
import com.ralrobex.spaceplus.base.strategy.SecularService;
import com.ralrobex.spaceplus.junk.MonitorInstallRemainActivity;
import com.ralrobex.spaceplus.junk.MonitorUninstallActivity;
import com.ralrobex.spaceplus.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A tall screen, so every row of the tab lists is laid out and the row readers below find them as
 * children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppMgrMonitorTest {

    /**
     * No screen an earlier test left resumed counts as open (the receiver leaves an open app
     * manager screen to itself), and the usage monitor starts afresh (an earlier test's one reads
     * that test's application).
     */
    @Before
    public void setUp() throws Exception {
        AppMgrTests.reset();
        AppMgrTests.setStatic(BaseActivity.class, "currentActivity", null);
        Field monitor = AppUsageMonitor.class.getDeclaredField("instance");
        monitor.setAccessible(true);
        // The old monitor is stopped before the field is cleared, so its thread no longer runs
        // next to the one the next test creates.
        if (monitor.get(null) != null) {
            ((AppUsageMonitor) monitor.get(null)).stop();
            monitor.set(null, null);
        }
    }

    /**
     * Calls the receiver directly, with the data in the "package:<name>" form that package
     * broadcasts carry.
     */
    private static void receive(String action, String packageName) {
        new UninstallReceiver().onReceive(app(), new Intent(action, Uri.parse("package:" + packageName)));
    }

    /**
     * A file on the mounted external storage.
     */
    private static File onStorage(String path) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Only the parent folders are made. The file is left to the caller, and Files.copy without
        // REPLACE_EXISTING fails if it already exists.
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Waits for the background threads the receiver started (named, or of the given class).
     */
    private static void joinThreads(String nameOrClass) throws Exception {
        // Only threads alive at this moment are found. A thread the receiver starts later is not
        // waited for.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // An exact name match finds named threads. The class-name prefix also matches nested
            // and anonymous subclasses of the given class, such as "Outer$1".
            if (thread.getName().equals(nameOrClass) || thread.getClass().getName().startsWith(nameOrClass)) {
                // Capped at 60 s, so a hung thread fails the assertions instead of hanging the
                // run.
                thread.join(60000);
            }
        }
        // Anything the threads posted to the main looper runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent startedActivity(Class<?> type) {
        Intent intent;
        // Every activity started before the match is taken off the queue and lost to later calls.
        // The answer is null when no activity of the type was started.
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Expects at least one laid-out row; callers wait for that first.
     */
    private static String firstRowText(AppMgrActivity activity, int tab) {
        ViewGroup list = (ViewGroup) activity.tabFragments.get(tab).getView().findViewById(R.id.oq);
        return ((TextView) list.getChildAt(0).findViewById(R.id.qu)).getText().toString();
    }

    /**
     * A removal goes on as the app's own broadcast with the package name, and the folders the
     * removed app left on the storage (here WeChat's, which the shipped rules know) bring up the
     * uninstall-leftover prompt.
     */
    @Test
    public void removalIsRebroadcastAndPromptsForLeftovers() throws Exception {
        // The rules give folder names in lower case (device storage ignores case).
        FileOutputStream out = new FileOutputStream(onStorage("tencent/micromsg/a.dat"));
        out.write(new byte[4096]);
        out.close();
        receive(Intent.ACTION_PACKAGE_REMOVED, "com.tencent.mm");
        Intent sent = null;
        // Every broadcast of the test is kept, and the last one with the action wins. If none was
        // sent, the assert below fails on null.
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if ("my_package_removed".equals(intent.getAction())) {
                sent = intent;
            }
        }
        assertEquals("com.tencent.mm", sent.getStringExtra("package_name"));
        // The leftover scan runs on a thread of UninstallRemainScanner or a subclass, and the
        // prompt is started only after it ends.
        joinThreads(UninstallRemainScanner.class.getName());
        assertEquals("com.tencent.mm", startedActivity(MonitorUninstallActivity.class).getStringExtra("pkgname"));
    }

    /**
     * A removal while the rule database cannot be opened (its place is taken by a folder): the
     * query answers null, and the leftover scan ends with nothing found instead of asking again
     * until its thread overflows its stack.
     */
    @Test
    public void removalWithoutRuleDatabaseFindsNothing() throws Exception {
        // Cleared so the helper opens the database anew instead of reusing a connection an earlier
        // test opened.
        AppMgrTests.setStatic(ResidualDbHelper.class, "instance", null);
        File db = app().getDatabasePath(AppConfig.getInstance().getDatabaseName(AppConfig.TYPE_JUNK));
        db.delete();
        // A folder at the database path makes opening it fail.
        db.mkdirs();
        List<Throwable> crashes = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // An exception on the scanner thread never reaches JUnit. The handler collects it, so a
        // crash such as a stack overflow fails the assert below.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            receive(Intent.ACTION_PACKAGE_REMOVED, "com.tencent.mm");
            joinThreads(UninstallRemainScanner.class.getName());
        } finally {
            // Restored in finally, so later tests get the usual handler. The delete works because
            // the folder stays empty.
            Thread.setDefaultUncaughtExceptionHandler(old);
            db.delete();
        }
        // Comparing the text puts any collected crash into the failure message.
        assertEquals("[]", crashes.toString());
        assertEquals(null, startedActivity(MonitorUninstallActivity.class));
    }

    /**
     * An install whose APK lies on the external storage brings up the prompt to delete the APK.
     */
    @Test
    public void installWithApkOnStoragePromptsToDeleteIt() throws Exception {
        // 1 << 20 = 1 MiB of code. The size plays no part in this test.
        installApp("com.example.oldapp", "Old", 1 << 20, 0, 0L, false);
        File apk = onStorage("Download/old.apk");
        InputStream in = getClass().getResourceAsStream("/junk/old.apk");
        Files.copy(in, apk.toPath());
        in.close();
        receive(Intent.ACTION_PACKAGE_ADDED, "com.example.oldapp");
        // The receiver's install scan runs on a thread of this name.
        joinThreads("InstallMonitorReceiver_scanRemainFile");
        Intent prompt = startedActivity(MonitorInstallRemainActivity.class);
        assertEquals("com.example.oldapp", prompt.getStringExtra("pkg_name"));
        assertEquals(apk.getPath(), prompt.getStringExtra("apk_file_path"));
    }

    /**
     * After an update to version 5 from the browser, whose download folder (named in the asset
     * install_apk_path.log) holds the old and the new APK, the prompt offers the new one. The old
     * APK takes the name that the folder lists first, which a search by package name alone offers.
     */
    @Test
    public void updatePromptOffersTheInstalledVersionsApk() throws Exception {
        installApp("com.android.chrome", "Chrome", 1 << 20, 0, 0L, false);
        // Version 5 is what the installed package reports, and the prompt must pick the APK that
        // matches it.
        installApp("com.example.oldapp", "Old", 1 << 20, 0, 0L, false).versionCode = 5;
        app().getPackageManager().setInstallerPackageName("com.example.oldapp", "com.android.chrome");
        File download = onStorage("Download/a.apk").getParentFile();
        new File(download, "a.apk").createNewFile();
        new File(download, "b.apk").createNewFile();
        // Both files exist before the listing, so names[0] is the name the folder lists first,
        // whatever order that is.
        String[] names = download.list();
        // REPLACE_EXISTING is needed because both files were just created.
        Files.copy(getClass().getResourceAsStream("/junk/old.apk"), new File(download, names[0]).toPath(), REPLACE_EXISTING);
        Files.copy(getClass().getResourceAsStream("/junk/new.apk"), new File(download, names[1]).toPath(), REPLACE_EXISTING);
        receive(Intent.ACTION_PACKAGE_REPLACED, "com.example.oldapp");
        joinThreads("InstallMonitorReceiver_scanRemainFile");
        assertEquals(new File(download, names[1]).getPath(),
                startedActivity(MonitorInstallRemainActivity.class).getStringExtra("apk_file_path"));
    }

    /**
     * With usage access, the background service's monitor counts the app the usage stats put in
     * front (it looks every 3 s on its own thread and stores every 10 looks), and the use count
     * and last use tabs show it.
     */
    @Test
    public void countsForegroundUseForTheUsageTabs() throws Exception {
        AppMgrTests.grantUsageAccess(true);
        installApp("com.example.chat", "Chat", 1 << 20, 0, 0L, false);
        UsageStatsManager usm = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // One move-to-foreground event, stamped now, for the monitor to find.
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.example.chat")
                .setClass("com.example.chat.Main").setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        SecularService service = Robolectric.buildService(SecularService.class).create().get();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The monitor's looper runs on a thread of this name. Ten 3 s steps give the ten looks
            // after which it stores.
            if ("app-usage".equals(looper.getThread().getName())) {
                for (int i = 0; i < 10; i++) {
                    shadowOf(looper).idleFor(Duration.ofSeconds(3));
                }
            }
        }
        // Binding answers with the created service, so the activity reads the counts this service
        // collected.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), SecularService.class), service.onBind(null));
        ActivityController<AppMgrActivity> controller = Robolectric.buildActivity(AppMgrActivity.class,
                new Intent(app(), AppMgrActivity.class).putExtra("extra_entry", "1001")
                        .putExtra("selected_tab_index", 3)).setup();
        final AppMgrActivity activity = controller.get();
        // The tab fills in the background. Waiting for exactly one row also shows that no other
        // app was counted.
        idleUntil(() -> activity.tabFragments.get(3).getView() != null
                && shownNames(activity.tabFragments.get(3).getView(), R.id.oq).size() == 1);
        assertEquals(app().getString(R.string.dw, 1), firstRowText(activity, 3));
        // The last use tab shows the day of the last open that the service serves.
        List<AppUsedFreqInfo> infos = new ArrayList<AppUsedFreqInfo>();
        // The expected date comes from the same value the tab formats, so it does not rest on the
        // clock.
        IUsedMoniterService.Stub.asInterface(service.onBind(null)).getLastAppOpenTime(infos);
        assertEquals(app().getString(R.string.dv) + " " + DateUtil.formatDate(infos.get(0).getLastOpenTime()),
                firstRowText(activity, 2));
        // The monitor is a process-wide singleton whose thread outlives the activity, so it is
        // stopped here as well.
        controller.pause().stop().destroy();
        AppUsageMonitor.getInstance(app()).stop();
    }
}
