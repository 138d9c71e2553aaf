/*
 * Shows a lock screen where the user draws a pattern, checks it against the stored pattern
 * password, and closes the screen on a match. onCreate reads the "pkgname", "appName" and "from"
 * extras, then builds the layout: when "from" is "ManageSpaceActivity" it inflates the clear-data
 * stub, otherwise the standard unlock stub with the app icon hidden. A wrong pattern switches the
 * view to Wrong mode and schedules resetPatternTask to clear it after 600 ms, and starting a new
 * pattern cancels that pending clear. The activity is registered with EventBus from onCreate to
 * onDestroy, and it finishes itself on an event with code 2, on every stop, and on pause when
 * opened from ManageSpaceActivity.
 */
package com.ralsadex.applock.module.lock.locker.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.AppLockHelper;
import com.ralsadex.applock.module.event.Event;
import com.ralsadex.applock.module.base.BaseActivity;
import com.ralsadex.applock.module.lock.locker.view.LockPatternView;
import com.ralsadex.applock.module.lock.locker.view.PatternCell;
import com.ralsadex.applock.module.lock.locker.view.PatternListener;
import com.ralsadex.applock.module.view.BackViewDefaultRightWrapper;
import com.ralsadex.applock.module.view.FingerprintTipView;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class PatternUnlockActivity extends BaseActivity implements PatternListener {
    LockPatternView patternView;
    BackViewDefaultRightWrapper rightWrapper;
    private String packageName;
    private String appName;
    private String fromSource;
    /**
     * Posted through patternView.postDelayed after a wrong pattern and removed in onPatternStart,
     * so only a clear that is still pending can be cancelled.
     */
    private Runnable resetPatternTask = new Runnable() {
        @Override
        public void run() {
            if (patternView != null) {
                patternView.clearPattern();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_pattern_lock_layout);
        EventBus.getDefault().register(PatternUnlockActivity.this);
        // Extras are optional; without them all three fields stay null, and every later isEmpty
        // check then takes the non-ManageSpaceActivity path.
        if (getIntent() != null && getIntent().getExtras() != null) {
            packageName = getIntent().getExtras().getString("pkgname");
            appName = getIntent().getExtras().getString("appName");
            fromSource = getIntent().getExtras().getString("from");
        }
        applyLayoutSettings();
        // applyLayoutSettings has already installed an identical listener; this one replaces it,
        // and both route the title back button to onBackPressed.
        getBackView().setTitleBackClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // When opened from ManageSpaceActivity, posts an Event with code 4 before leaving;
        // otherwise finishes every activity that AppLockHelper.getActivities() returns.
        if (!TextUtils.isEmpty(fromSource) && fromSource.equals("ManageSpaceActivity")) {
            EventBus.getDefault().post(new Event(4));
            super.onBackPressed();
        } else {
            for (Activity activity : AppLockHelper.getActivities()) {
                activity.finish();
            }
        }
    }

    private void applyLayoutSettings() {
        patternView = (LockPatternView) findViewById(ViewIds.window_pattern_lock_default);
        // Registers this activity as the PatternListener, so drawing on the view calls
        // onPatternStart and onPatternDetected below.
        patternView.setOnPatternListener(PatternUnlockActivity.this);
        if (getBackView() != null) {
            getBackView().setTitleBackClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // setupWindow reads the "from" extra again, so the choice of stub follows the current
        // intent.
        if (setupWindow()) {
            ViewStub mViewStub = (ViewStub) findViewById(ViewIds.stub_clear_unlock);
            mViewStub.inflate();
            ((TextView) findViewById(ViewIds.unlock_clean_data_title)).setText(getResources().getString(AppLockStringIds.unlock_clean_data_title, getResources().getString(AppLockStringIds.appname_for_applock)));
        }
        else {
            ViewStub mViewStub = (ViewStub) findViewById(ViewIds.stub_unlock);
            mViewStub.inflate();
            findViewById(ViewIds.iv_appIcon).setVisibility(View.GONE);
        }
        setupBackView();
    }

    private void setupBackView() {
        rightWrapper = (BackViewDefaultRightWrapper) findViewById(ViewIds.right_wrapper);
        rightWrapper.getSecondItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the view's stealth mode and sets the checkbox to the new state; for
                // example, stealth off becomes on, the box is checked, false is stored, and the
                // analytics status is "on".
                boolean invisible = patternView.isInStealthMode();
                patternView.setInStealthMode(!invisible);
                rightWrapper.getSecondItemCbView().setChecked(!invisible);
                // the stored setting is the inverse of the new stealth state
                AppSettings.getInstance2(getApplicationContext()).setInvisiblePattern(invisible);
                FlurryEvents.newEvent("unlock_invisible_pattern").addParam("status", !invisible ? "on" : "off").sendNow();
            }
        });

        // Only the label and checkbox are set from the stored flag here; the box gets its
        // negation, so a stored true shows unchecked, and the view's stealth mode is left
        // unchanged.
        boolean invisible = AppSettings.getInstance2(getApplicationContext()).isInvisiblePattern();
        rightWrapper.getSecondItemTextView().setText(getApplicationContext().getResources().getString(AppLockStringIds.Invisible_pattern));
        rightWrapper.getSecondItemCbView().setChecked(!invisible);
    }

    /**
     * Returns true only when the "from" extra equals "ManageSpaceActivity"; if there are no
     * extras, fromSource keeps its previous value.
     */
    private boolean setupWindow() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            fromSource = getIntent().getExtras().getString("from");
        }

        return !TextUtils.isEmpty(fromSource) && fromSource.equals("ManageSpaceActivity");
    }

    @Override
    public void onPatternStart() {
        // Cancels a pending clear so that a reset scheduled after an earlier wrong attempt cannot
        // wipe the pattern now being drawn.
        patternView.removeCallbacks(resetPatternTask);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<PatternCell> patternCells) {

    }

    @Override
    public void onPatternDetected(List<PatternCell> patternCells) {
        // The drawn cells are turned into a string with patternToString, and
        // PasswordManager.checkPatternPwd compares that string with the stored pattern password.
        String patternStr = LockPatternView.patternToString(patternCells);
        if (PasswordManager.getInstance(getBaseContext()).checkPatternPwd(patternStr)) {
            if (!TextUtils.isEmpty(fromSource) && fromSource.equals("ManageSpaceActivity")) {
                EventBus.getDefault().post(new Event(5));
            }
            // The "name" parameter joins appName and packageName with ";", so missing extras send
            // "null;null".
            FlurryEvents.newEvent("password_unlock").addParam("from", "own").addParam("name", appName + ";" + packageName).addParam("type", "pattern").sendNow();
            PatternUnlockActivity.this.finish();
        } else {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            // The wrong pattern stays visible for 600 ms unless the user starts a new pattern
            // first, and the right wrapper's resetPasswordError is called as well.
            patternView.postDelayed(resetPatternTask, 600);
            rightWrapper.resetPasswordError();
        }
    }

    /**
     * Runs on the main thread for every posted Event, but only code 2 finishes the screen; other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void finishSplash(Event event) {
        if (event.getCode() == 2) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(PatternUnlockActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Opened from ManageSpaceActivity, the screen closes as soon as it loses the foreground
        // instead of waiting for onStop.
        if (!TextUtils.isEmpty(fromSource) && fromSource.equals("ManageSpaceActivity")) {
            PatternUnlockActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both branches set the same title; only the back icon differs, and it is hidden for the
        // ManageSpaceActivity case.
        if (setupWindow()) {
            getBackView().getTitleTextView().setText(AppLockStringIds.lock_app_name);
            getBackView().setBackIconVisible(View.GONE);
        }
        else {
            getBackView().getTitleTextView().setText(AppLockStringIds.lock_app_name);
            getBackView().setBackIconVisible(View.VISIBLE);
        }
        // The fingerprint tip is hidden only on API 23 and above; on older versions the layout
        // default is kept.
        if (Build.VERSION.SDK_INT >= 23) {
            hideFingerprintTip();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on every stop means the lock screen never stays in the back stack, so it has
        // to be launched again to reappear.
        PatternUnlockActivity.this.finish();
    }

    private void hideFingerprintTip() {
        FingerprintTipView fingerprintTipWrapper = (FingerprintTipView) findViewById(ViewIds.finger_print_tip_wrapper);
        fingerprintTipWrapper.setVisibility(View.GONE);
    }

}
