/*
 * Runs the app-lock settings screen, where each row reads a value from the AppSettings or
 * LockManager singletons, lets the user change it, updates the matching switch or label, and sends
 * a FlurryEvents event. onCreate binds the views and registers click rows. onStart and onResume
 * then reload the fingerprint, secure-mode and unlock-mode state, so changes made while the screen
 * was hidden show up. A single onClick dispatches by view id. The fingerprintPending flag links
 * openSystemSettings to the next onStart, so one "on" event is sent after the user comes back from
 * system Settings.
 */
package com.ralsadex.applock.module.setting.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.applock.ColorRes;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.LockScreenModeResources;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.module.base.BaseActivity;
import com.ralsadex.applock.module.usage.UsageAccess;
import com.ralsadex.applock.module.setting.activity.view.ModeSelectionListener;
import com.ralsadex.applock.module.setting.activity.view.RelockModeDialog;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applock.utils.ClickUtils;
import com.ralsadex.applockpubliclibrary.library.LockManager;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;
import com.ralsadex.applockpubliclibrary.library.module.flurry.params.LockStatus;
import com.ralsadex.applockpubliclibrary.library.module.function.EmailValidator;

/**
 * One onClick serves every row registered in setupBackView, plus the fingerprint row when
 * setupWindow assigns this as its listener.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout enableLockLayout;
    private RelativeLayout patternLayout;
    private RelativeLayout pinLayout;
    private RelativeLayout emailLayout;

    private TextView secureTitleText;
    private TextView patternModeText;
    private TextView pinModeText;
    private TextView emailModeText;
    private TextView enableLockText;
    /**
     * Set once in applyLayoutSettings and again from the relock dialog listener after each
     * selection.
     */
    TextView relockModeText;

    private SwitchCompat appLockSwitch;
    private SwitchCompat fingerprintSwitch;
    private SwitchCompat secureModeSwitch;
    private SwitchCompat vibrationSwitch;

    /**
     * Divider that is hidden together with the fingerprint row.
     */
    private ImageView settingLine1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.applock_activity_setting);

        // Must run before setupBackView, which calls setOnClickListener on the layout fields
        // assigned here and would throw NullPointerException on null fields.
        applyLayoutSettings();
        setupBackView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An unlock level of 2 shows the pattern label and any other value shows the PIN label.
        // This is re-read on every resume, so the labels follow AppSettings after the reset
        // screens opened from this activity finish.
        if (AppSettings.getInstance2(this).getUnlockLevel() == 2) {
            patternModeText.setVisibility(View.VISIBLE);
            pinModeText.setVisibility(View.GONE);
        } else {
            patternModeText.setVisibility(View.GONE);
            pinModeText.setVisibility(View.VISIBLE);
        }

        // An empty or null stored address offers "set", otherwise "modify".
        if (TextUtils.isEmpty(AppSettings.getInstance2(this).getEmailAddress())) {
            emailModeText.setText(getResources().getString(AppLockStringIds.password_setting_email_set));
        } else {
            emailModeText.setText(getResources().getString(AppLockStringIds.password_setting_email_modify));
        }

    }

    private void applyLayoutSettings() {

        enableLockLayout = (RelativeLayout) findViewById(ViewIds.rl_enableApplock);
        enableLockText = (TextView) findViewById(ViewIds.tv_enableApplock);
        appLockSwitch = (SwitchCompat) findViewById(ViewIds.switchCompat);
        settingLine1 = (ImageView) findViewById(ViewIds.iv_settingLine1);

        relockModeText = (TextView) findViewById(ViewIds.relock_app_mode_tv);
        String[] relockTexts = getResources().getStringArray(LockScreenModeResources.lock_screen_mode_value);
        // getRelockModeIndex returns the array length when the stored exit time matches no entry.
        // For example, three modes with no match give 3, which is not below 3, so the label keeps
        // its layout text.
        if (getRelockModeIndex() < relockTexts.length) {
            relockModeText.setText(relockTexts[getRelockModeIndex()]);
        }
        patternLayout = (RelativeLayout) findViewById(ViewIds.rl_pattern);
        pinLayout = (RelativeLayout) findViewById(ViewIds.rl_pin);
        emailLayout = (RelativeLayout) findViewById(ViewIds.rl_email);
        patternModeText = (TextView) findViewById(ViewIds.tv_patternMode);
        pinModeText = (TextView) findViewById(ViewIds.tv_pinMode);
        emailModeText = (TextView) findViewById(ViewIds.tv_emailMode);

        //fingerprint:
        fingerprintSwitch = (SwitchCompat) findViewById(ViewIds.sc_fingerprint);
        // When UsageAccess.isDrawOverlayGranted is false, the fingerprint row and its divider are
        // hidden; setupWindow repeats the same check to choose the row's listener.
        if (!UsageAccess.isDrawOverlayGranted(this)) {
            findViewById(ViewIds.rl_fingerprint).setVisibility(View.GONE);
            settingLine1.setVisibility(View.GONE);
        }

        secureTitleText = (TextView) findViewById(ViewIds.tv_secure_part_title);
        secureModeSwitch = (SwitchCompat) findViewById(ViewIds.sc_secure_part_mode);
        vibrationSwitch = (SwitchCompat) findViewById(ViewIds.sc_vibration_feedback);

    }

    private void setupBackView() {

        enableLockLayout.setOnClickListener(this);

        findViewById(ViewIds.relock_app_wrapper).setOnClickListener(this);
        findViewById(ViewIds.rl_secure_part_mode).setOnClickListener(this);
        findViewById(ViewIds.rl_vibration_feedback).setOnClickListener(this);

        // The pattern and PIN rows are both registered, although onResume shows only one of their
        // mode labels.
        patternLayout.setOnClickListener(this);
        pinLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);

        // Only these two switches are set at creation. The secure-mode and fingerprint switches
        // are set in onStart instead.
        refreshAppLockSwitch();
        refreshVibrationSwitch();

    }

    @Override
    protected void onStart() {
        super.onStart();
        setupWindow();
        // Refreshed here rather than once, because the unlock level chosen on the reset screens
        // decides which option this row controls.
        refreshSecureModeViews();

        FlurryEvents.newEvent("setting_show").sendNow();
    }

    private void setupWindow() {
        //finger print
        if (UsageAccess.isDrawOverlayGranted(this)) {
            // The fingerprint row's listener is reassigned on every start, matching the current
            // result of the same check used in applyLayoutSettings.
            findViewById(ViewIds.rl_fingerprint).setOnClickListener(this);
            // The switch is checked only when notifications are enabled and the stored flag is on,
            // the same test onFingerprintClick uses to decide the turn-off case.
            if (UsageAccess.isNotificationEnabled(this) && AppSettings.getInstance2(this).isFingerPrint()) {
                fingerprintSwitch.setChecked(true);
                // Set by openSystemSettings, so the "on" event fires only on the first start after
                // returning from system Settings with fingerprint active.
                if (fingerprintPending) {
                    FlurryEvents.newEvent("settings_fingerprint")
                            .addParam("status", "on")
                            .sendNow();
                }
            } else {
                fingerprintSwitch.setChecked(false);
            }
        } else {
            findViewById(ViewIds.rl_fingerprint).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast appears only when ClickUtils.checkInterval(1500L) returns false.
                    if (!ClickUtils.checkInterval(1500L)) {
                        Toast.makeText(SettingsActivity.this, AppLockStringIds.toast_not_support_fingerprint, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // Cleared on every start, so a later start sends no second event even if the first return
        // found fingerprint inactive.
        fingerprintPending = false;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.rl_enableApplock) {
            toggleAppLock();
        } else if (v.getId() == ViewIds.relock_app_wrapper) {
            RelockModeDialog dialog = new RelockModeDialog(this);
            dialog.setSelectedIndex(getRelockModeIndex());
            dialog.setListener(new ModeSelectionListener() {
                @Override
                public void onModeSelected(int index, String value) {
                    // The selected index is used by position in three lists: the time array, the
                    // label array and LockStatus.values(). Storing the time in LockManager lets
                    // getRelockModeIndex find the same index when the dialog opens next time.
                    LockManager.getInstance().setExitTime(getResources().getIntArray(LockScreenModeResources.lock_screen_mode_time)[index]);
                    relockModeText.setText(getResources().getStringArray(LockScreenModeResources.lock_screen_mode_value)[index]);
                    FlurryEvents.newEvent("lock_mode_click")
                            .addParam(LockStatus.getKey(), LockStatus.values()[index].getValue())
                            .sendNow();
                }
            });
            dialog.show();
        } else if (v.getId() == ViewIds.rl_fingerprint) {
            onFingerprintClick();
        } else if (v.getId() == ViewIds.rl_pattern) {
            Intent intent = new Intent(this, ResetPatternLockActivity.class);
            startActivity(intent);
        } else if (v.getId() == ViewIds.rl_pin) {
            Intent intent = new Intent(this, ResetPinLockActivity.class);
            startActivity(intent);
        } else if (v.getId() == ViewIds.rl_email) {
            showEmailDialog();
        } else if (v.getId() == ViewIds.rl_secure_part_mode) {
            boolean on;
            // Unlock level two switches this row to control the invisible-pattern flag; otherwise
            // it controls the random PIN keyboard flag.
            if (AppSettings.getInstance2(this).isUnlockLevelTwo()) {
                on = AppSettings.getInstance2(this).isInvisiblePattern();
                on = !on;
                AppSettings.getInstance2(this).setInvisiblePattern(on);
                FlurryEvents.newEvent("settings_invisible_pattern")
                        .addParam("status", on ? "off" : "on")
                        .sendNow();
            } else {
                on = AppSettings.getInstance2(this).isRandomPin();
                on = !on;
                AppSettings.getInstance2(this).setRandomPin(on);
                FlurryEvents.newEvent("settings_random_keyboard")
                        .addParam("status", on ? "on" : "off")
                        .sendNow();
            }
            // Redraws the title and switch from the newly stored flag rather than flipping the
            // switch directly.
            refreshSecureModeViews();
        } else if (v.getId() == ViewIds.rl_vibration_feedback) {
            // Flips the stored flag first, then redraws the switch from AppSettings, so the view
            // always mirrors storage.
            boolean on = AppSettings.getInstance2(this).isVibrationEnable();
            on = !on;
            AppSettings.getInstance2(this).setVibrationEnable(on);
            refreshVibrationSwitch();
            FlurryEvents.newEvent("settings_vibration")
                    .addParam("status", on ? "on" : "off")
                    .sendNow();
        }
    }

    private boolean toggleAppLock() {
        // Flips the stored lock-open flag, sends the new state as "on" or "off", and redraws the
        // switch from storage.
        if (AppSettings.getInstance2(this).isLockOpen()) {
            AppSettings.getInstance2(this).setLockOpen(false);
            FlurryEvents.newEvent("setting_lock_switch_click")
                    .addParam("status", "off")
                    .sendNow();
        } else {
            AppSettings.getInstance2(this).setLockOpen(true);
            FlurryEvents.newEvent("setting_lock_switch_click")
                    .addParam("status", "on")
                    .sendNow();
        }
        refreshAppLockSwitch();
        return true;
    }

    private int getRelockModeIndex() {
        // Linear search for the stored exit time in the time array. For example, with times {a, b,
        // c} and a stored value equal to b, the loop breaks at i = 1. With no match, the loop ends
        // at values.length, which callers must range-check.
        long curMode = LockManager.getInstance().getExitTime();
        int[] values = getResources().getIntArray(LockScreenModeResources.lock_screen_mode_time);
        int i = 0;
        for (; i < values.length; i++) {
            if (curMode == values[i]) {
                break;
            }
        }
        return i;
    }

    private void refreshAppLockSwitch() {
        if (AppSettings.getInstance2(this).isLockOpen()) {
            appLockSwitch.setChecked(true);
        } else {
            appLockSwitch.setChecked(false);
        }
    }

    private void refreshSecureModeViews() {
        boolean v2 = AppSettings.getInstance2(this).isUnlockLevelTwo();
        // The title and switch state both depend on the same level test used in onClick, so the
        // switch always describes the flag the next click will flip.
        secureTitleText.setText(getString(v2 ? AppLockStringIds.Invisible_pattern : AppLockStringIds.Random_keyboard));
        secureModeSwitch.setChecked(v2 ?
                !AppSettings.getInstance2(this).isInvisiblePattern() : AppSettings.getInstance2(this).isRandomPin());
    }

    private void refreshVibrationSwitch() {
        vibrationSwitch.setChecked(AppSettings.getInstance2(this).isVibrationEnable());
    }

    private boolean fingerprintPending;

    private void onFingerprintClick() {
        // When fingerprint is currently active, the same condition setupWindow checks, a click
        // turns it off and stops here.
        if (UsageAccess.isNotificationEnabled(this) && AppSettings.getInstance2(this).isFingerPrint()) {
            fingerprintSwitch.setChecked(false);
            AppSettings.getInstance2(this).setFingerPrint(false);
            FlurryEvents.newEvent("settings_fingerprint")
                    .addParam("status", "off")
                    .sendNow();
            return;
        }

        // When UsageAccess.isLocationEnabled is false, the dialog is shown instead and nothing is
        // stored; the flag is set only if the user presses set up.
        if (!UsageAccess.isLocationEnabled(this)) {
            showFingerprintDialog();
            return;
        }

        // Reached only when fingerprint was inactive and the location check passed, so the flag is
        // turned on directly.
        fingerprintSwitch.setChecked(true);
        AppSettings.getInstance2(this).setFingerPrint(true);
        FlurryEvents.newEvent("settings_fingerprint")
                .addParam("status", "on")
                .sendNow();

    }

    private void showFingerprintDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(AppLockStringIds.setting_dialog_notify_add_finger_title))
                .setMessage(getString(AppLockStringIds.setting_dialog_notify_add_finger_message))
                .setPositiveButton(AppLockStringIds.dialog_positive_button_set_up,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                openSystemSettings();
                            }
                        })
                .setNegativeButton(AppLockStringIds.dialog_negetive_button, null);
        AlertDialog dialog = builder.create();
        // Forces the user to choose one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // 设置 Dialog 消息的颜色和字体大小
        TextView textView = (TextView) dialog.findViewById(getResources().getIdentifier("android:id/message", null, null));

        if (null != textView) {
            textView.setTextColor(getResources().getColor(ColorRes.black_8A0));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        //设置 Negative 按钮颜色
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(ColorRes.gray5));
    }

    final void openSystemSettings() {
        // The flag and setting are stored before leaving, so the onStart that runs on return can
        // report the state through setupWindow.
        fingerprintPending = true;
        AppSettings.getInstance2(this).setFingerPrint(true);
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    private void showEmailDialog() {
        final android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle(AppLockStringIds.security_email_title);
        View inflate = View.inflate(this, LayoutRes.view_security_email_edittext, null);
        final AppCompatEditText emailView = (AppCompatEditText) inflate.findViewById(ViewIds.edit_text);
        final TextView errorView = (TextView) inflate.findViewById(ViewIds.error_text);

        final String email;
        // Prefills with the saved security address, falling back to the Gmail address from
        // AppSettings when none is saved.
        if (!TextUtils.isEmpty(AppSettings.getInstance2(this).getEmailAddress())) {
            email = AppSettings.getInstance2(this).getEmailAddress();
        } else {
            email = AppSettings.getInstance2(this).getGmailAddress();
        }
        emailView.setText(email);

        // Places the cursor after the prefilled text; this is skipped for an empty value.
        if (!TextUtils.isEmpty(email)) {
            emailView.setSelection(email.length());
        }
        dialogBuilder.setView(inflate);

        // Cancel dismisses the dialog and resets the field tint that a failed validation may have
        // turned red.
        dialogBuilder.setNegativeButton(AppLockStringIds.dialog_negetive_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                emailView.getBackground().setColorFilter(getResources().getColor(ColorRes.setting_switch_bg), PorterDuff.Mode.SRC_ATOP);
            }
        });

        // A null listener here, with the real handler attached after show(), keeps the dialog open
        // when validation fails instead of letting the button dismiss it automatically.
        dialogBuilder.setPositiveButton(AppLockStringIds.dialog_positive_button_ok, null);

        final android.support.v7.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        FlurryEvents.newEvent("security_email_dialog_show").sendNow();

        // The buttons exist only after show(), so these lookups must follow it.
        Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(ColorRes.gray5));
        okButton.setGravity(Gravity.RIGHT);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or invalid address shows the error text and tints the field red,
                // leaving the dialog open for correction.
                if (TextUtils.isEmpty(emailView.getText()) || !EmailValidator.isValidEmail(emailView.getText().toString())) {
                    errorView.setVisibility(View.VISIBLE);
                    emailView.getBackground().setColorFilter(getResources().getColor(ColorRes.red1), PorterDuff.Mode.SRC_ATOP);

                } else {
                    // Stores and logs only when the address differs from the prefilled value. An
                    // unchanged valid address skips saving but still gets the success toast and
                    // closes the dialog.
                    if(!email.equals(emailView.getText().toString())){
                        errorView.setVisibility(View.INVISIBLE);
                        emailView.getBackground().setColorFilter(getResources().getColor(ColorRes.setting_switch_bg), PorterDuff.Mode.SRC_ATOP);
                        AppSettings.getInstance2(getBaseContext()).setEmailAddress(emailView.getText().toString());
                        FlurryEvents.newEvent("update_security_email_success").sendNow();
                    }

                    Toast.makeText(SettingsActivity.this, AppLockStringIds.save_successful, Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                }
            }
        });
    }
}
