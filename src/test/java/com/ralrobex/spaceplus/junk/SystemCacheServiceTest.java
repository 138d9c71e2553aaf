package com.ralrobex.spaceplus.junk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;

import com.ralrobex.spaceplus.base.strategy.NetStrategy;
import com.ralrobex.spaceplus.base.strategy.SystemCacheStrategy;
import com.ralrobex.spaceplus.base.utils.system.ScanResultListener;
import com.ralrobex.spaceplus.base.utils.system.SystemCacheManager;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.service.SystemCacheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * J7: the system cache strategy starts SystemCacheService with its preload action, which asks the
 * package manager the cache size of each installed package.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemCacheServiceTest {

    @Test
    public void preloadStoresTheCacheSizeOfEachInstalledPackage() throws Exception {
        SystemCacheManager.release(); // an earlier test's clean left a quiet period (the clock restarts per test)
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.cached";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(info.packageName);
        // The expected stored size is 3000 + 400 = 3400.
        stats.cacheSize = 3000;
        stats.externalCacheSize = 400;
        shadowOf(app.getPackageManager()).addPackage(info, stats);

        SystemCacheStrategy strategy = new SystemCacheStrategy();
        // The preload service is not run directly; its intent is taken from the application's
        // started services.
        strategy.query(strategy);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("action_preload_system_cache", started.getAction());
        // Flags 0 and start id 1, as the system would deliver a first start.
        Robolectric.buildService(SystemCacheService.class, started).create().startCommand(0, 1);
        // the service thread waits for the package manager's answers, which come on the main looper
        for (int i = 0; i < 200 && strategy.getState() != NetStrategy.StateValue.FINISH; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // At most 200 rounds of 50 ms looper time and a 10 ms sleep are allowed before this fails.
        assertEquals(NetStrategy.StateValue.FINISH, strategy.getState());

        // within the quiet period the stored size is read back without asking again
        SystemCacheManager.setQuietPeriod(60000);
        // -1 stays when the listener is never called, so a missing callback fails apart from a
        // zero size.
        final long[] size = {-1};
        SystemCacheManager.getInstance().queryCacheSize(info.packageName, new ScanResultListener() {
            @Override
            public void onResult(JunkItem item) {
                size[0] = item.getSize();
            }
        });
        // Released before the assertion, so a failure still leaves no quiet period for the next
        // test.
        SystemCacheManager.release();
        assertEquals(3400L, size[0]);
    }
}
