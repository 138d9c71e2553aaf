package com.ralrobex.spaceplus.appmgr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.adapter.AppListAdapter;
import com.ralrobex.spaceplus.appmgr.adapter.AppMoveAdapter;
import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;
import com.ralrobex.spaceplus.appmgr.appmanager.AppMgrManager;
import com.ralrobex.spaceplus.appmgr.uninstallmgr.UninstallManager;
import com.ralrobex.spaceplus.base.utils.system.InstalledAppScanner;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared set-up of the app manager tests: fresh singletons, installed apps with sizes, waiting for
 * the background scans.
 */
public class AppMgrTests {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Static state outlives a test in the same process. Clearing it makes each test build its
     * lists from its own package manager state.
     */
    public static void reset() throws Exception {
        setStatic(AppManager.class, "instance", null);
        setStatic(AppMgrManager.class, "instance", null);
        setStatic(UninstallManager.class, "instance", null);
        setStatic(InstalledAppScanner.class, "instance", null);
        AppListAdapter.selectedPackages.clear();
        AppMoveAdapter.selectedApps.clear();
        AppMgrActivity.pendingPackages = null;
        AppMgrActivity.uninstalledPackages.clear();
    }

    /**
     * Static fields only, because the target is null. A renamed field throws NoSuchFieldException.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * A user app (or a system one) of the given code and data size, installed at installTime.
     */
    public static PackageInfo installApp(String packageName, String label, long codeSize, long dataSize,
                                         long installTime, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        // Without resources, the label the package manager gives back is nonLocalizedLabel.
        info.applicationInfo.nonLocalizedLabel = label;
        // FLAG_INSTALLED is always set. FLAG_SYSTEM is added only for system apps.
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        PackageStats stats = new PackageStats(packageName);
        stats.codeSize = codeSize;
        stats.dataSize = dataSize;
        // The stats go in with the package, so size queries answer codeSize and dataSize.
        shadowOf(app().getPackageManager()).addPackage(info, stats);
        return info;
    }

    public static void grantUsageAccess(boolean granted) {
        // "appops" is the name Context.APP_OPS_SERVICE stands for.
        AppOpsManager appOps = (AppOpsManager) app().getSystemService("appops");
        // Set for this app's own uid and package. MODE_IGNORED denies the access.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    public static void idle() {
        // 10 ms of main-looper time, so short delays posted there run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Polls for at most 20 s of wall time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep lets background threads get on. Idling then runs the main-looper work they
            // posted.
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * The app names that a tab's list shows, top to bottom.
     */
    public static List<String> shownNames(View page, int listId) {
        List<String> names = new ArrayList<String>();
        ViewGroup list = (ViewGroup) page.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must hold the name view, or this throws.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.j6)).getText().toString());
        }
        return names;
    }
}
