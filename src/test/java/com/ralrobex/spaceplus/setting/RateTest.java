package com.ralrobex.spaceplus.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManagerImpl;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.main.MainTests;
import com.ralrobex.spaceplus.setting.rate.RateConfig;
import com.ralrobex.spaceplus.setting.rate.RateDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RateTest {
    /** Requests go to a server of the test's own, not to a stand-in that may run on the manifest's address. */
    @Rule
    public final ExternalResource backend = SettingTests.ownServer();

    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        SettingTests.online(true);
        // The theme is set on the instance before setup, because the dialogs need the app's theme
        // when they inflate.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    @Test
    public void noPromptWithoutACleanThatCounts() {
        // A clean of 20 MB is too small to bring the prompt, so showAuto gives null.
        RateConfig.setCleanSize("20 MB");
        RateConfig.setSizeExcludeMm(20L * 1024 * 1024);
        assertNull(new RateDialog(activity).showAuto());
    }

    /**
     * The prompt runs on store builds only (the manifest's channel): a clean of 200 MB from the home
     * tile, then the return to the main screen, brings it.
     */
    @Test
    @Config(qualifiers = "w411dp")
    public void aBigCleanBringsThePromptAndRateOpensTheStoreForGood() throws Exception {
        // Without storage permissions the scan would find nothing on external storage.
        shadowOf((Application) SettingTests.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File leftover = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.removed/files/x.bin");
        leftover.getParentFile().mkdirs();
        RandomAccessFile file = new RandomAccessFile(leftover, "rw");
        // 200L << 20 = 209,715,200 bytes, the "200.0 MB" the prompt must state.
        file.setLength(200L << 20);
        file.close();
        // an APK too: the clean counts its last group (the running apps' on a phone) as memory
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/old.apk");
        apk.getParentFile().mkdirs();
        Files.copy(getClass().getResourceAsStream("/junk/old.apk"), apk.toPath());
        // 1L << 30 is 1 GiB.
        MainTests.freeSpace(1L << 30);
        // the junk results and the clean time that earlier tests left in memory are forgotten
        JunkRequest.clearResults();
        SettingTests.setStatic(CleanManagerImpl.class, "lastCacheTime", 0L);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Clicking pb starts the junk screen, whose intent is taken next.
        main.get().findViewById(R.id.pb).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The junk screen is built from the intent the main screen tried to start, so its extras
        // come along.
        ActivityController<JunkActivity> junk = Robolectric.buildActivity(JunkActivity.class,
                shadowOf(main.get()).getNextStartedActivity());
        // The main screen goes to the background here, so restart().resume() later plays the
        // return to it.
        main.pause().stop();
        final View clean = junk.setup().get().findViewById(R.id.ga);
        // Waits for the clean button to appear.
        SettingTests.idleUntil(() -> clean.getVisibility() == View.VISIBLE);
        clean.performClick();
        // Up to 300 rounds of 100 ms looper time, about 30 s in all. The 20 ms real sleep lets the
        // clean's worker threads move on.
        for (int i = 0; i < 300 && junk.get().getSupportFragmentManager().findFragmentByTag("CompleteFragment") == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the clean's animation, then its result
            Thread.sleep(20);
        }
        // The junk screen is left and destroyed, and the main screen returns, which is what brings
        // the prompt.
        junk.get().onBackPressed();
        junk.pause().stop().destroy();
        main.restart().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("Space Cleaner freed 200.0 MB for you. Do you like it? Rate us!",
                ((TextView) shown.findViewById(R.id.hl)).getText().toString());
        shown.findViewById(R.id.me).performClick();

        Intent store = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
        // Once rated, even a 500 MB clean gives -1.
        RateConfig.setCleanSize("500 MB");
        RateConfig.setSizeExcludeMm(500L * 1024 * 1024);
        assertEquals(-1, RateConfig.checkShowType());
    }
}
