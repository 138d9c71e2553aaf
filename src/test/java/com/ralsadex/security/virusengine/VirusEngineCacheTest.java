package com.ralsadex.security.virusengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;


import com.ralsadex.security.virusengine.d.EngineInitCallback;
import com.ralsadex.security.virusengine.entry.ScanInfo;
import com.ralsadex.security.virusengine.report.ScanProgressListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/**
 * The engine keeps a verdict per package while the app's version stays; a new version is scanned
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class VirusEngineCacheTest {
    /**
     * The \\ in Java writes a single backslash into the file.
     */
    static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private List<ScanInfo> results;

    @Test
    public void verdictIsCachedPerPackageAndVersion() throws Exception {
        File apk = tmp.newFile("a.apk");
        write(apk, EICAR);
        install("com.test.a", "1.0", apk);
        // This package is installed from the same file, and it is the only name passed to scan.
        // Only one result comes back.
        install("com.test.skipped", "1.0", apk);

        ScanInfo a = scan();
        assertEquals(1, results.size());
        assertEquals(1, a.e);
        assertEquals("EICAR-Test-File", a.c);
        assertEquals("id_1", a.d);

        // The same version is not scanned again.
        write(apk, "clean now");
        // Rescanning the changed bytes would give another value. Getting 1 again shows the stored
        // verdict was used.
        assertEquals(1, scan().e);

        // A new version name is enough to make the package be scanned again. The file is clean by
        // now.
        install("com.test.a", "2.0", apk);
        assertEquals(0, scan().e);
    }

    private ScanInfo scan() throws Exception {
        results = null;
        // A new engine is made for every scan, so the stored verdict outlives the engine object.
        VirusEngine engine = VirusEngine.init(context, new EngineInitCallback() {
            @Override
            public void onInitialized() {
            }

            @Override
            public void onInitFailed() {
                throw new AssertionError("engine not ready");
            }
        });
        engine.scan(Collections.singletonList("com.test.skipped"), new ScanProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onItemScanned(int progress, ScanInfo scanInfo) {
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onScanFinished(List<ScanInfo> scanInfo) {
                results = scanInfo;
            }

            @Override
            public void onTotalCount(int total) {
            }
        });
        // The loop tries up to 500 times 10 ms, about 5 s. It idles the main looper each time
        // because the callbacks are posted there.
        for (int i = 0; i < 500 && results == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(results);
        return results.get(0);
    }

    private void install(String pkg, String version, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Both source paths point at the same file.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static void write(File file, String content) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // US-ASCII makes each character one byte.
            out.write(content.getBytes("US-ASCII"));
        }
    }
}
