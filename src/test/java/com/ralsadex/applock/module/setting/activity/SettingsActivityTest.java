package com.ralsadex.applock.module.setting.activity;

import static com.ralsadex.applock.AppLockTests.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.applock.AppLockTests;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        AppLockTests.reset();
    }

    @Test
    public void settingsSwitchTheLockRelockModeOptionsEmailAndChangeThePin() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Each check reads the prefs file directly, so it sees what a click stored and not only
        // what the screen shows.
        SharedPreferences prefs = app().getSharedPreferences("applock", Context.MODE_PRIVATE);

        settings.findViewById(ViewIds.rl_enableApplock).performClick();
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the check.
        assertFalse(prefs.getBoolean("bOpen", true));
        assertFalse(((SwitchCompat) settings.findViewById(ViewIds.switchCompat)).isChecked());
        settings.findViewById(ViewIds.rl_enableApplock).performClick();
        assertTrue(prefs.getBoolean("bOpen", false));

        settings.findViewById(ViewIds.relock_app_wrapper).performClick();
        AlertDialog relock = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) relock.findViewById(ViewIds.relock_radio_group)).getChildAt(2).performClick();
        // The third radio button is the 30-second choice. It is stored in milliseconds: 30 s gives
        // 30000.
        relock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stored value and the label are checked only after this idle.
        AppLockTests.idle(100);
        assertEquals(30000L, prefs.getLong("exitTime", 0));
        assertEquals("after 30 seconds", ((TextView) settings.findViewById(ViewIds.relock_app_mode_tv)).getText().toString());

        settings.findViewById(ViewIds.rl_vibration_feedback).performClick();
        assertTrue(prefs.getBoolean("vibration_enable", false));
        settings.findViewById(ViewIds.rl_secure_part_mode).performClick();
        assertTrue(prefs.getBoolean("random_pin", false));

        settings.findViewById(ViewIds.rl_email).performClick();
        AlertDialog email = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(ViewIds.edit_text)).setText("not an address");
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An invalid address is refused and nothing is stored. The same dialog is then used again
        // with a valid one.
        assertEquals("", prefs.getString("emailAddress", ""));
        ((EditText) email.findViewById(ViewIds.edit_text)).setText("me@example.com");
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("me@example.com", prefs.getString("emailAddress", ""));

        // a new PIN, typed twice; the keys vibrate now
        settings.findViewById(ViewIds.rl_pin).performClick();
        Intent reset = shadowOf(settings).getNextStartedActivity();
        ResetPinLockActivity resetPin = Robolectric.buildActivity(ResetPinLockActivity.class, reset).setup().get();
        // The first entry sets the PIN and the second confirms it.
        AppLockTests.typePin(resetPin.getWindow().getDecorView(), "2468");
        AppLockTests.typePin(resetPin.getWindow().getDecorView(), "2468");
        assertTrue(resetPin.isFinishing());
        assertTrue(PasswordManager.getInstance(app()).checkPinPwd("2468"));
        // Setting a PIN stores 1 under "UL".
        assertEquals(1, prefs.getInt("UL", 0));
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration was turned on earlier in this test, so each key press vibrates for 30 ms.
        // Turning it on after the PIN entry would break this check.
        assertEquals(30L, shadowOf(vibrator).getMilliseconds());
    }
}
