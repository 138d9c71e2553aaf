package com.ralrobex.spaceplus.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The junk screen: the scan lists each kind of junk in its group, and Clean deletes the checked
 * rows but not the app's own data (jobs 1 and 2 of issue 7; the completion screen is not reached
 * yet under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public class JunkScreenTest {

    private JunkActivity activity;

    private void waitFor(JunkActivity.BTN_STATE state) throws Exception {
        for (int i = 0; i < 300 && activity.btnState != state; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void write(File f, int size) throws Exception {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
    }

    @Test
    public void scanListsEachKindInItsGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File ext = Environment.getExternalStorageDirectory();
        write(new File(ext, "Android/data/com.example.installed/cache/c.bin"), 10000);
        write(new File(ext, "Android/data/com.example.installed/files/own.bin"), 20000);
        write(new File(ext, "Android/data/com.example.removed/files/x.bin"), 3000);
        new File(ext, "emptydir").mkdirs();
        File apk = new File(ext, "Download/old.apk");
        apk.getParentFile().mkdirs();
        InputStream in = getClass().getResourceAsStream("/junk/old.apk");
        Files.copy(in, apk.toPath());
        in.close();

        activity = Robolectric.buildActivity(JunkActivity.class).setup().get();
        waitFor(JunkActivity.BTN_STATE.CLEAN);
        StringBuilder sb = new StringBuilder();
        for (JunkGroupTitle group : activity.groups) {
            sb.append("[group ").append(group.type);
            for (JunkChildItem child : group.getChildren()) {
                sb.append(' ').append(child.title).append(':').append(child.size);
            }
            sb.append("]\n");
        }
        String s = sb.toString();
        assertEquals(s, JunkActivity.BTN_STATE.CLEAN, activity.btnState);
        assertTrue(s, s.contains("[group 0 com.example.installed:10000]"));
        assertTrue(s, s.contains("com.example.removed:3000"));
        assertTrue(s, s.contains(":" + apk.length()));
        assertFalse(s, s.contains(":20000"));

        activity.cleanButton.performClick();
        File cache = new File(ext, "Android/data/com.example.installed/cache/c.bin");
        for (int i = 0; i < 300 && cache.exists(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertFalse(cache.exists());
        assertFalse(new File(ext, "Android/data/com.example.removed").exists());
        assertTrue(new File(ext, "Android/data/com.example.installed/files/own.bin").exists());
    }
}
