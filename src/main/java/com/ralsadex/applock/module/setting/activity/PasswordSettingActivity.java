/*
 * Shows the passcode settings as three rows: change the pattern, change the PIN, and set the
 * security email. onCreate binds the views and then the click listeners. onResume refreshes the
 * labels each time the screen returns, so changes made in ResetPatternLockActivity or
 * ResetPinLockActivity show up at once. The email row opens a dialog that checks the typed address
 * and stores it as the security email.
 */
package com.ralsadex.applock.module.setting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.ColorRes;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.base.BaseActivity;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;
import com.ralsadex.applockpubliclibrary.library.module.function.EmailValidator;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;

/**
 * Row clicks are handled here through onClick, which checks the view id.
 */
public class PasswordSettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout patternLayout;
    private RelativeLayout pinLayout;
    private RelativeLayout emailLayout;
    private PasswordManager passwordManager;
    private TextView patternModeText;
    private TextView pinModeText;
    private TextView emailModeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.applock_activity_password_setting);

        // The order matters: setupBackView registers listeners on the layouts that
        // applyLayoutSettings assigns.
        applyLayoutSettings();
        setupBackView();
    }

    private void applyLayoutSettings() {
        patternLayout = (RelativeLayout) findViewById(ViewIds.rl_pattern);
        pinLayout = (RelativeLayout) findViewById(ViewIds.rl_pin);
        emailLayout = (RelativeLayout) findViewById(ViewIds.rl_email);
        patternModeText = (TextView) findViewById(ViewIds.tv_patternMode);
        pinModeText = (TextView) findViewById(ViewIds.tv_pinMode);
        emailModeText = (TextView) findViewById(ViewIds.tv_emailMode);
    }

    private void setupBackView() {
        patternLayout.setOnClickListener(PasswordSettingActivity.this);
        pinLayout.setOnClickListener(PasswordSettingActivity.this);
        emailLayout.setOnClickListener(PasswordSettingActivity.this);
        passwordManager = PasswordManager.getInstance(PasswordSettingActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // unlock level 2 is the pattern mode
        if (AppSettings.getInstance2(PasswordSettingActivity.this).getUnlockLevel() == 2) {
            patternModeText.setVisibility(View.VISIBLE);
            pinModeText.setVisibility(View.GONE);
        } else {
            patternModeText.setVisibility(View.GONE);
            pinModeText.setVisibility(View.VISIBLE);
        }
        // Only the security email decides the label; a saved Gmail backup still shows the "set"
        // text.
        if (TextUtils.isEmpty(AppSettings.getInstance2(PasswordSettingActivity.this).getEmailAddress())) {
            emailModeText.setText(getResources().getString(AppLockStringIds.password_setting_email_set));
        } else {
            emailModeText.setText(getResources().getString(AppLockStringIds.password_setting_email_modify));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.rl_pattern) {
            Intent intent = new Intent(PasswordSettingActivity.this, ResetPatternLockActivity.class);
            startActivity(intent);
        } else if (view.getId() == ViewIds.rl_pin) {
            Intent intent = new Intent(PasswordSettingActivity.this, ResetPinLockActivity.class);
            startActivity(intent);
        } else if (view.getId() == ViewIds.rl_email) {
            setupWindow();
        }
    }

    /**
     * Builds and shows the security-email dialog. The OK listener is attached after show so that
     * invalid input keeps the dialog open.
     */
    private void setupWindow() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(AppLockStringIds.security_email_title);
        View v = View.inflate(PasswordSettingActivity.this, LayoutRes.view_security_email_edittext, null);
        final AppCompatEditText editText = (AppCompatEditText) v.findViewById(ViewIds.edit_text);
        final TextView errorText = (TextView) v.findViewById(ViewIds.error_text);
        // Prefills with the security email, else the Gmail backup address.
        final String email;
        if (!TextUtils.isEmpty(AppSettings.getInstance2(PasswordSettingActivity.this).getEmailAddress())) {
            email = AppSettings.getInstance2(PasswordSettingActivity.this).getEmailAddress();
        } else {
            email = AppSettings.getInstance2(PasswordSettingActivity.this).getGmailAddress();
        }
        editText.setText(email);
        // Puts the cursor at the end of the prefilled address.
        if (!TextUtils.isEmpty(email)) editText.setSelection(email.length());
        dialogBuilder.setView(v);
        // The empty listener still closes the dialog, because AlertDialog dismisses after any
        // builder button listener.
        dialogBuilder.setNegativeButton(AppLockStringIds.dialog_negetive_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // A null listener here, replaced at the button below, stops the dialog from closing
        // automatically on OK.
        dialogBuilder.setPositiveButton(AppLockStringIds.dialog_positive_button_ok, null);
        final AlertDialog dialog = dialogBuilder.create();
        // Touching outside the dialog does not close it, so the user must pick a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // -1 and -2 are AlertDialog's positive and negative button ids. getButton only returns
        // them after show has run.
        Button button = dialog.getButton(-1);
        dialog.getButton(-2).setTextColor(getResources().getColor(ColorRes.gray5));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or badly formed address shows the error text and a red underline and
                // leaves the dialog open.
                if (TextUtils.isEmpty(editText.getText()) || !EmailValidator.isValidEmail(editText.getText().toString())) {
                    errorText.setVisibility(View.VISIBLE);
                    editText.getBackground().setColorFilter(getResources().getColor(ColorRes.red1), PorterDuff.Mode.SRC_ATOP);
                } else {

                    // Saves and logs only when the address changed; an unchanged valid address
                    // still gets the success toast.
                    if (!(email.equals(editText.getText().toString()))) {
                        errorText.setVisibility(View.INVISIBLE);
                        editText.getBackground().setColorFilter(getResources().getColor(ColorRes.setting_switch_bg), PorterDuff.Mode.SRC_ATOP);
                        AppSettings.getInstance2(getBaseContext()).setEmailAddress(editText.getText().toString());
                        FlurryEvents.newEvent("update_security_email_success").sendNow();
                    }
                    Toast.makeText(PasswordSettingActivity.this, AppLockStringIds.save_successful, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });
    }
}
