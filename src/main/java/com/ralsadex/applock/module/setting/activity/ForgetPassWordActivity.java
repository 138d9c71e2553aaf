/*
 * Lets a user who forgot the passcode prove who they are by one of two paths, chosen once in
 * applyLayoutSettings and kept in googleMode. In Google mode, Next confirms the credentials of the
 * device's Google account on a background thread. Otherwise, Send asks RetrievePasswordHelper to
 * send a request for the shown address and starts a one-minute resend countdown, and Next compares
 * the typed text with the verification code saved in AppSettings. On success both paths start
 * SplashSetProtectInfoActivity, finish this screen and post an Event with code 2.
 */
package com.ralsadex.applock.module.setting.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.ColorRes;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.base.BaseActivity;
import com.ralsadex.applock.module.cloud.api.RequestError;
import com.ralsadex.applock.module.cloud.api.ResultCallback;
import com.ralsadex.applock.module.event.Event;
import com.ralsadex.applock.module.launch.activity.SplashSetProtectInfoActivity;
import com.ralsadex.applock.module.setting.activity.passwordrecovery.RetrievePasswordHelper;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applock.utils.Logger;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;
import com.ralsadex.applockpubliclibrary.library.module.function.EmailValidator;

import de.greenrobot.event.EventBus;
import landevex.device.NetworkUtils;

/**
 * 忘记密码页
 */
public class ForgetPassWordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned only in email mode; it stays null in Google mode, so only the email-mode branch of
     * onClick reads it.
     */
    private AppCompatEditText editText;
    Button sendButton;
    private boolean googleMode;
    /**
     * Security email from AppSettings; when it is set, it is shown and used for requests ahead of
     * backupEmail.
     */
    private String email;
    /**
     * Stored Gmail address, used when no security email exists.
     */
    private String backupEmail;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setContentView(LayoutRes.applock_activity_forget_password);
        // Must follow setContentView, because it looks up the button and inflates view stubs from
        // that layout.
        applyLayoutSettings();
        // set toolbar
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(AppLockStringIds.forget_password);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FlurryEvents.newEvent("forgot_password").addParam("from", "own").sendNow();
    }

    private void applyLayoutSettings() {
        Button next = (Button) findViewById(ViewIds.bt_next);
        next.setOnClickListener(this);
        email = AppSettings.getInstance2(ForgetPassWordActivity.this).getEmailAddress();
        backupEmail = AppSettings.getInstance2(ForgetPassWordActivity.this).getGmailAddress();

        // Google mode is chosen only when there is no security email and either no backup address
        // exists or the device reports a Google account. For example, with an empty security
        // email, a saved backup address and no device account, the email path is used and the
        // backup address is shown.
        if (TextUtils.isEmpty(email) && (TextUtils.isEmpty(backupEmail) || !TextUtils.isEmpty(EmailValidator.getGoogleAccount(ForgetPassWordActivity.this)))) {
            // Replaces the saved Gmail address with the current device account, so later screens
            // prefill from it.
            AppSettings.getInstance2(getBaseContext()).setGmailAddress(EmailValidator.getGoogleAccount(getBaseContext()));
            ViewStub stub = (ViewStub) findViewById(ViewIds.view_stub_google);
            stub.inflate();
            next.setText(AppLockStringIds.next);
            googleMode = true;
        } else {
            ViewStub stub = (ViewStub) findViewById(ViewIds.view_stub_email);
            stub.inflate();
            // The label shows the same address that the Send request uses.
            if (!TextUtils.isEmpty(email)) {
                ((TextView) findViewById(ViewIds.email_address)).setText(email);
            } else {
                ((TextView) findViewById(ViewIds.email_address)).setText(backupEmail);
            }
            // Looked up only after the email stub is inflated, because these views live inside it.
            sendButton = (Button) findViewById(ViewIds.bt_send);
            editText = ((AppCompatEditText) findViewById(ViewIds.edit_text));
            sendButton.setOnClickListener(ForgetPassWordActivity.this);
            next.setText(AppLockStringIds.reset_passcode);
            googleMode = false;
        }
    }

    /**
     * Builds a 60-second timer that ticks each second. For example, a tick at 42000 ms left shows
     * "42s", and the finish tick calls setupWindow to make Send usable again.
     */
    private CountDownTimer setupBackView() {
        return new CountDownTimer(1 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setupWindow();
            }
        };
    }

    /**
     * Restores the Send button's listener, accent colour and label. Both the timer's finish and a
     * failed request call it.
     */
    final void setupWindow() {
        sendButton.setOnClickListener(ForgetPassWordActivity.this);
        sendButton.setTextColor(getResources().getColor(ColorRes.lock_colorAccent));
        sendButton.setText(getString(AppLockStringIds.send));
    }

    /**
     * Removing the listener makes taps do nothing during the countdown, while the text keeps
     * showing the remaining seconds.
     */
    private void disableSendButton() {
        sendButton.setOnClickListener(null);
        sendButton.setTextColor(getResources().getColor(ColorRes.gray4));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.bt_next) {
            if (!googleMode) {
                // An empty entry shows the same error and red underline as a wrong code.
                if (!TextUtils.isEmpty(editText.getText())) {
                    String savedVerificationCode = AppSettings.getInstance2(ForgetPassWordActivity.this).getVerificationCode();
                    if (editText.getText().toString().equals(savedVerificationCode)) {
                        // Clears the saved code once it matches, so the same code cannot pass a
                        // second time.
                        AppSettings.getInstance2(ForgetPassWordActivity.this).setVerificationCode("");
                        SplashSetProtectInfoActivity.start(this);
                        finish();
                        // Posted after finish so that other screens listening for code 2 can react
                        // to the passcode reset.
                        EventBus.getDefault().post(new Event(2));
                    } else {
                        findViewById(ViewIds.error_text).setVisibility(View.VISIBLE);
                        editText.getBackground().setColorFilter(getResources().getColor(ColorRes.red1), PorterDuff.Mode.SRC_ATOP);
                    }

                } else {
                    findViewById(ViewIds.error_text).setVisibility(View.VISIBLE);
                    editText.getBackground().setColorFilter(getResources().getColor(ColorRes.red1), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                checkGoogleAccount();
            }
        } else if (view.getId() == ViewIds.bt_send) {
            // The loading view is shown before the network check. The early return below hides it
            // again.
            showLoading();
            if (!NetworkUtils.isAnyNetworkConnected(this)) {
                hideLoading();
                Toast.makeText(this, AppLockStringIds.network_error, Toast.LENGTH_SHORT).show();
                return;
            }

            // The timer is created before the request so that the error callback can stop it, and
            // it is started only after the request is issued.
            final CountDownTimer countDownTimer = setupBackView();
            RetrievePasswordHelper helper = new RetrievePasswordHelper();
            disableSendButton();
            // The request goes to the address shown in the label: the security email, else the
            // backup address.
            helper.requestPassword(this, TextUtils.isEmpty(email) ? backupEmail : email, new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    hideLoading();
                    Toast.makeText(ForgetPassWordActivity.this, AppLockStringIds.send_successful, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(RequestError e) {
                    Toast.makeText(ForgetPassWordActivity.this, AppLockStringIds.send_failed, Toast.LENGTH_SHORT).show();
                    Logger.log("SendEmailRequest failed ......... " + e.getMessage());
                    hideLoading();
                    // Cancelling and then calling onFinish directly re-enables Send at once,
                    // instead of waiting out the minute.
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
            });
            countDownTimer.start();
        }
    }

    /**
     * Runs on a new thread because getResult blocks until the user finishes the credential prompt
     * that AccountManager opens from this activity. When no Google account is found, nothing
     * happens and the user stays on this screen.
     */
    private void checkGoogleAccount() {
        new Thread() {
            @Override
            public void run() {
                AccountManagerFuture<Bundle> bundleAccountManagerFuture = null;
                try {
                    Account account = getGoogleAccount();
                    if (account != null) {
                        bundleAccountManagerFuture = AccountManager.get(ForgetPassWordActivity.this)
                                .confirmCredentials(account, null, ForgetPassWordActivity.this, null, null);
                        Bundle result = bundleAccountManagerFuture.getResult();
                        // A false result, such as a wrong password, leaves the user on this screen
                        // with no message.
                        boolean confirm = result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
                        if (confirm) {
                            SplashSetProtectInfoActivity.start(ForgetPassWordActivity.this);
                            finish();
                            EventBus.getDefault().post(new Event(2));
                        }
                    }
                } catch (OperationCanceledException e) {
                    // Cancels the pending request when the user backs out of the prompt.
                    if (bundleAccountManagerFuture != null) bundleAccountManagerFuture.cancel(true);
                    Logger.logError("googleAccount", e.getMessage());
                } catch (Exception e) {
                    Logger.logError("googleAccount", e.getMessage());
                }
            }

            public Account getGoogleAccount() {
                String email = EmailValidator.getGoogleAccount(ForgetPassWordActivity.this);
                if (TextUtils.isEmpty(email)) {
                    return null;
                } else {
                    // "com.google" is the standard Android account type for Google accounts.
                    return new Account(email, "com.google");
                }
            }
        }.start();
    }

    private void showLoading() {
        findViewById(ViewIds.loading_view).setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        findViewById(ViewIds.loading_view).setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like Back, and other items go to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
