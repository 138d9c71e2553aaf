package com.ralsadex.applock;

import static com.ralsadex.applock.AppLockTests.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralsadex.applock.module.lock.locker.activity.PinUnlockActivity;
import com.ralsadex.applock.module.setting.activity.PasswordSettingActivity;
import com.ralsadex.applock.module.setting.activity.SettingsActivity;
import com.ralsadex.applockpubliclibrary.library.config.AppConfig;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppLockLifecycleCallbacksTest {

    @Before
    public void setUp() {
        AppLockTests.reset();
        // A PIN is set, so the lock screen shown here is the PIN one that typePin can answer.
        PasswordManager.getInstance(app()).setPinPwd("1234");
        AppConfig.getInstance(app()).setUnlockLevel(1);
    }

    @Test
    public void comingBackToTheAppLockScreensAsksForThePin() {
        // the application registers the callbacks; returning from the background to settings locks
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The lock screen is started while settings is being set up, before the test does anything
        // else.
        Intent unlock = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(PinUnlockActivity.class.getName(), unlock.getComponent().getClassName());
        PinUnlockActivity pin = Robolectric.buildActivity(PinUnlockActivity.class, unlock).setup().get();
        AppLockTests.typePin(pin.getWindow().getDecorView(), "1234");
        // The right PIN finishes the lock screen.
        assertTrue(pin.isFinishing());

        // moving on inside the app does not ask again
        Robolectric.buildActivity(PasswordSettingActivity.class).setup();
        // No activity is started: the unlock above still holds for the next screen inside the app.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
