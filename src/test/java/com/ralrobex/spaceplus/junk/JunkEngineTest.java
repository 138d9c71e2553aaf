package com.ralrobex.spaceplus.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.junk.EngineUpdateInfo;
import com.ralrobex.spaceplus.junk.engine.junk.JunkCleanContext;
import com.ralrobex.spaceplus.junk.engine.junk.JunkEngineWrapper;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.junk.engine.junk.ScanMessageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import space.engine.core.ScanResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The junk engine on the fake external storage: what the standard scan finds in each group, and
 * that the clean deletes only the checked rows. (The APK fixture is a minimal package
 * "com.example.oldapp" built with aapt; it is not installed.)
 */
@RunWith(RobolectricTestRunner.class)
public class JunkEngineTest {

    /**
     * This holds every message code received, in order. It is an instance field, so each test
     * starts with an empty list.
     */
    private final List<Integer> messages = new ArrayList<Integer>();

    private static void write(File f, int size) throws Exception {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
    }

    /**
     * The wait is at most 300 rounds of 100 ms looper time plus a 20 ms sleep. It does not fail by
     * itself; the caller asserts afterwards.
     */
    private void waitFor(int what) throws Exception {
        for (int i = 0; i < 300 && !messages.contains(what); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * It writes one line per row as "[group <order> <size> <paths>]". The assertions match whole
     * lines, so an extra path in a row makes them fail.
     */
    private static String describe(List<JunkInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (JunkInfo info : list) {
            sb.append("[group ").append(info.getSortOrder()).append(' ').append(info.getSize());
            for (JunkItem item : info.getJunkItems()) {
                sb.append(' ').append(item.getPath());
            }
            if (info.getAppJunkInfo() != null) {
                sb.append(' ').append(info.getAppJunkInfo().getPath());
            }
            if (info.getApkModel() != null) {
                sb.append(' ').append(info.getApkModel().getPath());
            }
            sb.append("]\n");
        }
        return sb.toString();
    }

    @Test
    public void scanFindsEachKindAndCleanDeletesOnlyChecked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only com.example.installed is installed, and com.example.removed's folder is expected as
        // a leftover in group 1.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(context.getPackageManager()).installPackage(installed);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File ext = Environment.getExternalStorageDirectory();
        File cache = new File(ext, "Android/data/com.example.installed/cache/c.bin");
        File own = new File(ext, "Android/data/com.example.installed/files/own.bin");
        File removedApp = new File(ext, "Android/data/com.example.removed");
        File ruleLeftover = new File(ext, "ucdownloads");
        write(cache, 10000);
        write(own, 20000);
        write(new File(removedApp, "files/x.bin"), 3000);
        write(new File(ruleLeftover, "a.bin"), 4000);
        // The empty folder is expected with size 0 in group 2.
        new File(ext, "emptydir").mkdirs();
        File apk = new File(ext, "Download/old.apk");
        apk.getParentFile().mkdirs();
        // getResourceAsStream returns null when the resource is absent, and Files.copy then throws
        // NullPointerException.
        InputStream in = getClass().getResourceAsStream("/junk/old.apk");
        // Without REPLACE_EXISTING, Files.copy throws if old.apk already exists.
        Files.copy(in, apk.toPath());
        in.close();

        JunkCleanContext.setPermissionGranted(true);
        JunkRequest.clearResults(); // results of earlier tests in this JVM lie in other folders
        JunkEngineWrapper wrapper = JunkEngineWrapper.getInstance();
        // Memory rows are kept out so that the five rows asserted below are the storage files
        // alone.
        wrapper.setMemoryScanEnabled(false);
        wrapper.registerListener(new ScanMessageListener() {
            @Override
            public void onMessage(int what, int arg1, int arg2, Object obj) {
                messages.add(what);
            }
        });
        wrapper.startScan(1, true);
        waitFor(28);
        assertTrue("the scan ends", messages.contains(28));

        List<JunkInfo> rows = wrapper.getJunkList(false, -1, false);
        String s = describe(rows);
        assertTrue(s, s.contains("[group 0 10000 " + cache.getParent() + "]"));
        assertTrue(s, s.contains("[group 1 3000 " + removedApp.getPath() + "]"));
        assertTrue(s, s.contains("[group 1 4000 " + ruleLeftover.getPath() + "]"));
        assertTrue(s, s.contains("[group 2 0 " + new File(ext, "emptydir").getPath() + "]"));
        assertTrue(s, s.contains("[group 3 " + apk.length() + " " + apk.getPath() + "]"));
        // No listed path may contain "/files". own.bin belongs to an installed app, and the
        // removed app is listed by its package folder.
        assertFalse(s, s.contains("/files"));
        // The five rows are the cache, two leftovers, the empty folder and the APK.
        assertEquals(s, 5, rows.size());

        // Only the APK rows are unchecked, so the clean must keep the APK and delete the rest.
        for (JunkInfo info : rows) {
            if (info.getApkModel() != null) {
                info.setChecked(false);
            }
        }
        // Old messages are cleared so that waitFor(13) cannot match one left from the scan.
        messages.clear();
        wrapper.setCleaning(false);
        waitFor(13);
        assertTrue("the clean ends", messages.contains(13));
        assertFalse(cache.exists());
        assertFalse(removedApp.exists());
        assertFalse(ruleLeftover.exists());
        // own.bin was never listed, so the clean must not touch it.
        assertTrue(own.exists());
        assertTrue(apk.exists());
    }

    /**
     * A deep-scan row the user unchecks stays unchecked when a screen registers and the sizes are
     * taken again from the rows: the checked size leaves it out.
     */
    @Test
    public void deepScanKeepsARowTheUserUnchecked() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File ext = Environment.getExternalStorageDirectory();
        write(new File(ext, "Android/data/com.example.removed/files/x.bin"), 3000);
        JunkCleanContext.setPermissionGranted(true);
        JunkRequest.clearResults();
        JunkEngineWrapper wrapper = JunkEngineWrapper.getInstance();
        final long[] checked = new long[1];
        ScanMessageListener listener = (what, arg1, arg2, obj) -> {
            messages.add(what);
            if (what == 1000000001) {
                checked[0] = ((EngineUpdateInfo) obj).checkedScanSize;
            }
        };
        wrapper.registerListener(listener);
        wrapper.startScan(2, true);
        waitFor(28);
        long scanChecked = checked[0];
        // get(0) throws if the group holds no row.
        JunkInfo row = wrapper.getDeepJunkList(false, 1, false).get(0);
        row.setChecked(false);
        // The same listener is registered again, and idling lets the sizes it reports arrive.
        wrapper.registerListener(listener);
        ShadowLooper.idleMainLooper();
        // The checked size must drop by exactly the unchecked row's size.
        assertEquals(scanChecked - row.getSize(), checked[0]);
        assertFalse(wrapper.getDeepJunkList(false, 1, false).get(0).isChecked());
    }

    /**
     * A folder claimed after one of its subfolders covers the subfolder's siblings too, so the
     * scan lists them only once.
     */
    @Test
    public void claimedFolderCoversSiblingOfEarlierClaimedSubfolder() {
        ScanResult result = new ScanResult();
        // The subfolder is claimed before its parent. The order matters, because covering a
        // sibling after a parent claim is what is tested.
        result.claim("/s/a/b");
        result.claim("/s/a");
        assertTrue(result.isClaimed("/s/a/c"));
        // claim returns false for a path that is already covered, so no second row is made.
        assertFalse(result.claim("/s/a/c"));
    }
}
