package com.ralsadex.applockpubliclibrary.library.module.fingerprint;

import static com.ralsadex.applock.AppLockTests.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import java.security.Security;

import com.ralsadex.applock.AppLockTests;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.setting.activity.SettingsActivity;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applockpubliclibrary.library.module.function.db.AppLockDao;
import com.ralsadex.applockpubliclibrary.library.module.function.db.model.AppItem;
import com.ralsadex.applockpubliclibrary.library.module.lock.service.PrivacyService;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.IXWindowManager;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.XWindowManagerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class FingerprintUnlockTest {

    @Before
    public void setUp() {
        AppLockTests.reset();
        // A provider is JVM-wide and outlives each test, so it is added only when none is
        // installed under that name.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new FakeAndroidKeyStore());
        }
        AppLockTests.installApp("com.whatsapp", "WhatsApp");
        AppItem whatsapp = new AppItem();
        whatsapp.setPackageName("com.whatsapp");
        new AppLockDao(app()).insertApp(whatsapp);
        PasswordManager.getInstance(app()).setPinPwd("1234");
        // a phone with a sensor, an enrolled finger and a secured lock screen
        FingerprintManager fingerprints = (FingerprintManager) app().getSystemService(Context.FINGERPRINT_SERVICE);
        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).setIsHardwareDetected(true);
        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).setDefaultFingerprints(1);
        // A secured lock screen, a detected sensor and one enrolled finger are all in place before
        // the settings screen is opened.
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
    }

    @Test
    public void anAcceptedFingerprintUnlocksTheLockedApp() {
        // the user turns it on in the app lock's settings; the app's first screen started the lock service
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The click turns fingerprint unlock on.
        settings.findViewById(ViewIds.rl_fingerprint).performClick();
        assertTrue(AppSettings.getInstance2(app()).isFingerPrint());
        // The service intent is kept so the same intent can build the service below.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(PrivacyService.class.getName(), service.getComponent().getClassName());
        // The empty loop drains every activity started so far. The next one read is then the one
        // the lock window starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the in-app PIN screen over the settings
        }
        // WhatsApp is in the lock list and in front when the service runs its command, so the lock
        // window shows.
        AppLockTests.bringToFront("com.whatsapp");
        Robolectric.buildService(PrivacyService.class, service).create().startCommand(0, 1);
        IXWindowManager windows = XWindowManagerImpl.getWindowManager(app());
        assertTrue(windows.bShow());

        // the window starts the fingerprint check behind it
        Intent check = shadowOf(app()).getNextStartedActivity();
        // The window starts this activity and does not show it itself.
        assertEquals(FingerprintActivity.class.getName(), check.getComponent().getClassName());
        FingerprintActivity activity = Robolectric.buildActivity(FingerprintActivity.class, check).setup().get();

        FingerprintManager fingerprints = (FingerprintManager) app().getSystemService(Context.FINGERPRINT_SERVICE);
        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).authenticationSucceeds();
        // The wait lets the success reach the window. It then hides and the activity finishes.
        AppLockTests.idle(300);
        assertFalse(windows.bShow());
        assertTrue(activity.isFinishing());
    }
}
