package com.ralrobex.spaceplus.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.install.InstallRemainInfo;
import com.ralrobex.spaceplus.appmgr.uninstall.UninstallRemainInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * J5 and J6: the prompts that follow an install (delete its APK) and an uninstall (clean the
 * folders it left).
 */
@RunWith(RobolectricTestRunner.class)
public class LeftoverPromptTest {

    /**
     * Creates a file of the given number of zero bytes under external storage, making its parent
     * folders first.
     */
    private static File write(String path, int size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f;
    }

    /**
     * The start methods launch from the application, not from an activity, so the intent is read
     * from the application's shadow once the main looper has run what is queued.
     */
    private static Intent nextActivity() {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void installPromptDeletesTheApk() throws Exception {
        File apk = write("Download/app.apk", 2048);
        InstallRemainInfo info = new InstallRemainInfo("com.example.app");
        info.appName = "Example";
        info.apkFilePath = apk.getPath();
        // The size matches the real file, 2048 bytes.
        info.fileSize = apk.length();

        MonitorInstallRemainActivity.start(info, false);
        Intent started = nextActivity();
        assertEquals(MonitorInstallRemainActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(MonitorInstallRemainActivity.class, started).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positive button must delete the file and show the R.string.ck toast.
        dialog.findViewById(R.id.alert_positive).performClick();

        assertFalse(apk.exists());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ck), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstallPromptCleansTheLeftFolders() throws Exception {
        // The folder that must go is "example", two levels above a.dat, so the whole folder is
        // removed and not just the file.
        File left = write("example/cache/a.dat", 4096).getParentFile().getParentFile();
        UninstallRemainInfo info = new UninstallRemainInfo("com.example.gone", RuntimeEnvironment.getApplication());
        info.mAppName = "Gone";
        info.mIsUseScanInfo = false;
        info.mFileList.add(left.getPath());
        info.mFileSize = 4096;

        MonitorUninstallActivity.notifyUninstall(info.mStrPackName, info, -1, false);
        Intent started = nextActivity();
        assertEquals(MonitorUninstallActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(MonitorUninstallActivity.class, started).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.alert_positive).performClick();
        // The clean is not done when the click returns. Poll up to 100 rounds of 50 ms looper time
        // plus a 20 ms sleep before asserting.
        for (int i = 0; i < 100 && left.exists(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertFalse(left.exists());
    }
}
