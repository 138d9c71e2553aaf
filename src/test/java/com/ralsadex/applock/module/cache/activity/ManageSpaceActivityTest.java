package com.ralsadex.applock.module.cache.activity;

import static com.ralsadex.applock.AppLockTests.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.ralsadex.applock.AppLockTests;
import com.ralsadex.applock.module.lock.locker.activity.PinUnlockActivity;
import com.ralsadex.applockpubliclibrary.library.config.AppConfig;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ManageSpaceActivityTest {

    @Before
    public void setUp() {
        AppLockTests.reset();
        // A PIN is set, so the screen asks for it before anything is cleared.
        PasswordManager.getInstance(app()).setPinPwd("1234");
        AppConfig.getInstance(app()).setUnlockLevel(1);
    }

    @Test
    public void asksForThePasswordBeforeClearingTheData() {
        ManageSpaceActivity manageSpace = Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
        // Opening the screen starts the PIN lock first.
        Intent unlock = shadowOf(manageSpace).getNextStartedActivity();
        assertEquals(PinUnlockActivity.class.getName(), unlock.getComponent().getClassName());
        // The lock screen is told in "from" which screen sent it.
        assertEquals("ManageSpaceActivity", unlock.getStringExtra("from"));
        PinUnlockActivity pin = Robolectric.buildActivity(PinUnlockActivity.class, unlock).setup().get();

        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        AppLockTests.typePin(pin.getWindow().getDecorView(), "1234");
        // The right PIN alone clears nothing; the dialog must still be confirmed.
        assertFalse(shadowOf(am).isApplicationUserDataCleared());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the looper 100 ms to run what the confirm click posted before the clear is
        // checked.
        AppLockTests.idle(100);
        assertTrue(shadowOf(am).isApplicationUserDataCleared());
    }
}
