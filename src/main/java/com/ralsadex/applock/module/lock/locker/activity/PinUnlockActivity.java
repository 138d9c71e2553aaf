/*
 * Shows a numeric PIN lock screen: NumberKeyboard passes input to NumberPasswordProcessor, which
 * reports through PasswordResultListener. On success the screen finishes, first posting an Event
 * with code 5 when opened from ManageSpaceActivity; on failure it calls the right wrapper's
 * resetPasswordError. onCreate reads the extras, may fix the orientation to portrait, sets the
 * layout, and then setupBackView inflates a stub, wires the keyboard to the processor and calls
 * setupWindow for the random-keyboard toggle. onStart restores the stored random-PIN setting on
 * each start. EventBus registration runs from onCreate to onDestroy, and the screen finishes on
 * code 2, on every stop, and on pause when opened from ManageSpaceActivity.
 */
package com.ralsadex.applock.module.lock.locker.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ralsadex.applock.BooleanResources;
import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.AppLockHelper;
import com.ralsadex.applock.module.event.Event;
import com.ralsadex.applock.module.base.BaseActivity;
import com.ralsadex.applock.module.lock.locker.view.numberPwd.NumberKeyboard;
import com.ralsadex.applock.module.lock.locker.view.numberPwd.NumberPasswordProcessor;
import com.ralsadex.applock.module.lock.locker.view.numberPwd.PasswordResultListener;
import com.ralsadex.applock.module.view.BackViewDefaultRightWrapper;
import com.ralsadex.applock.module.view.FingerprintTipView;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PinUnlockActivity extends BaseActivity {
    BackViewDefaultRightWrapper rightWrapper;

    String packageName;

    String appName;

    private NumberPasswordProcessor passwordProcessor;

    private FingerprintTipView fingerprintTip;

    private String fromSource;

    NumberKeyboard keyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(PinUnlockActivity.this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            packageName = getIntent().getExtras().getString("pkgname");
            appName = getIntent().getExtras().getString("appName");
            fromSource = getIntent().getExtras().getString("from");
        }

        // The orientation is locked to portrait unless the allow_rotation boolean resource is
        // true, and this is done before the layout is inflated.
        if (!getResources().getBoolean(BooleanResources.allow_rotation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(LayoutRes.activity_pin_lock_layout);
        setupBackView();
    }

    /**
     * Returns whether the "from" extra is "ManageSpaceActivity", reading the extra again on each
     * call; setupBackView, the success handler, onPause and onStart all branch on it.
     */
    final boolean applyLayoutSettings() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            fromSource = getIntent().getExtras().getString("from");
        }

        return !TextUtils.isEmpty(fromSource) && fromSource.equals("ManageSpaceActivity");
    }

    private void setupBackView() {
        if (applyLayoutSettings()) {
            ViewStub mViewStub = (ViewStub) findViewById(ViewIds.stub_clear_unlock);
            mViewStub.inflate();
            ((TextView) findViewById(ViewIds.unlock_clean_data_title)).setText(getResources().getString(AppLockStringIds.unlock_clean_data_title, getResources().getString(AppLockStringIds.appname_for_applock)));
        }
        else {
            ViewStub mViewStub = (ViewStub) findViewById(ViewIds.stub_unlock);
            mViewStub.inflate();
            findViewById(ViewIds.iv_appIcon).setVisibility(View.GONE);
        }

        // keyboard and passwordProcessor are looked up only after a stub has been inflated, and
        // onStart later uses keyboard without a null check.
        keyboard = (NumberKeyboard) findViewById(ViewIds.number_keyboard);
        passwordProcessor = (NumberPasswordProcessor) findViewById(ViewIds.number_keyboard_processor);
        // The handler may call rightWrapper, which is assigned only in setupWindow at the end of
        // this method, so that call must stay after this wiring.
        passwordProcessor.setOnPswHandledListener(new PasswordResultListener() {
            @Override
            public void onPasswordHandled(boolean successful) {
                if (successful) {
                    if (applyLayoutSettings()) {
                        EventBus.getDefault().post(new Event(5));
                    }
                    FlurryEvents.newEvent("password_unlock").addParam("from", "own").addParam("name", appName + ";" + packageName).addParam("type", "pin").sendNow();
                    PinUnlockActivity.this.finish();
                }
                else {
                    rightWrapper.resetPasswordError();
                }
            }
        }); keyboard.setPasswordProcessor(passwordProcessor);
        getBackView().setTitleBackClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setupWindow();
    }

    private void setupWindow() {
        rightWrapper = (BackViewDefaultRightWrapper) findViewById(ViewIds.right_wrapper);
        rightWrapper.getSecondItemTextView().setText(getResources().getString(AppLockStringIds.Random_keyboard));
        rightWrapper.getSecondItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox and the stored setting both take the new mode; for example, mode
                // off becomes shuffled, the box is checked, true is stored, and the analytics
                // status is "on".
                boolean randomkeyboard = keyboard.getDisorganizeMode();
                keyboard.setDisorganizeMode(!randomkeyboard);
                rightWrapper.getSecondItemCbView().setChecked(!randomkeyboard);
                AppSettings.getInstance2(getApplicationContext()).setRandomPin(!randomkeyboard);
                FlurryEvents.newEvent("unlock_random_keyboard").addParam("status", !randomkeyboard ? "on" : "off").sendNow();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opened from ManageSpaceActivity, posts an Event with code 4 and goes back; otherwise
        // finishes every activity from AppLockHelper.getActivities() and does not call super.
        if (!TextUtils.isEmpty(fromSource) && fromSource.equals("ManageSpaceActivity")) {
            EventBus.getDefault().post(new Event(4));
            super.onBackPressed();
        } else {
            for (Activity activity : AppLockHelper.getActivities()) {
                activity.finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void finishSplash(Event event) {
        // Only code 2 closes this screen; every other Event code is ignored.
        if (event.getCode() == 2) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The clear-data prompt is closed as soon as the screen is paused.
        if (applyLayoutSettings()) {
            PinUnlockActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title is the same in both branches; the back icon is hidden only for the
        // ManageSpaceActivity case.
        if (applyLayoutSettings()) {
            getBackView().getTitleTextView().setText(AppLockStringIds.lock_app_name);
            getBackView().setBackIconVisible(View.GONE);
        }
        else {
            getBackView().getTitleTextView().setText(AppLockStringIds.lock_app_name);
            getBackView().setBackIconVisible(View.VISIBLE);
        }
        // On API 23 and above the fingerprint tip is looked up and hidden; below that it stays as
        // the layout defines it.
        if (Build.VERSION.SDK_INT >= 23) {
            initFingerprintTip();
        }

        // Runs on every start, so the keyboard and checkbox always match the stored setting; for
        // example, a stored true shows a shuffled keyboard with the box checked.
        boolean randomkeyboard = AppSettings.getInstance2(getApplicationContext()).isRandomPin();
        keyboard.setDisorganizeMode(randomkeyboard);
        rightWrapper.getSecondItemCbView().setChecked(randomkeyboard);
    }

    private void initFingerprintTip() {
        fingerprintTip = (FingerprintTipView) findViewById(ViewIds.finger_print_tip_wrapper);
        fingerprintTip.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Finishing on each stop keeps the PIN screen from being resumed, so it must be launched
        // again.
        PinUnlockActivity.this.finish();
    }
}
