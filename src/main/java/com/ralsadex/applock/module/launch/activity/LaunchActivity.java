package com.ralsadex.applock.module.launch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.ralsadex.applock.AppLockHelper;
import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.base.BaseActivity;
import com.ralsadex.applock.module.event.Event;
import com.ralsadex.applock.module.lock.locker.view.LockPatternView;
import com.ralsadex.applock.module.lock.locker.view.PatternCell;
import com.ralsadex.applock.module.lock.locker.view.PatternListener;
import com.ralsadex.applock.module.lock.locker.view.numberPwd.NumberKeyboard;
import com.ralsadex.applock.module.lock.locker.view.numberPwd.NumberPasswordProcessor;
import com.ralsadex.applock.module.lock.locker.view.numberPwd.PasswordResultListener;
import com.ralsadex.applock.module.view.BackViewDefaultRightWrapper;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FirstShowTracker;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;

import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Entry of the app lock. Without a password it hands over to the first-run guide; otherwise it asks
 * for the pattern or PIN (by the unlock level) and opens the app list.
 */
public class LaunchActivity extends BaseActivity implements PatternListener {

    LockPatternView patternView;

    NumberKeyboard numberKeyboard;

    BackViewDefaultRightWrapper rightWrapper;

    private final Runnable clearPatternTask = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppLockHelper.hasPasswordSet(this)) {
            startActivity(new Intent(this, RecommendGuideActivity.class));
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        if (AppSettings.getInstance2(this).isUnlockLevelTwo()) {
            setContentView(LayoutRes.activity_pattern_lock_layout);
            patternView = (LockPatternView) findViewById(ViewIds.window_pattern_lock_default);
            patternView.setOnPatternListener(this);
        } else {
            setContentView(LayoutRes.activity_pin_lock_layout);
            numberKeyboard = (NumberKeyboard) findViewById(ViewIds.number_keyboard);
            NumberPasswordProcessor processor = (NumberPasswordProcessor) findViewById(ViewIds.number_keyboard_processor);
            numberKeyboard.setPasswordProcessor(processor);
            processor.setOnPswHandledListener(new PasswordResultListener() {
                @Override
                public void onPasswordHandled(boolean result) {
                    if (result) {
                        onUnlocked("pin");
                    } else {
                        rightWrapper.resetPasswordError();
                    }
                }
            });
        }
        ((ViewStub) findViewById(ViewIds.stub_unlock)).inflate();
        findViewById(ViewIds.iv_appIcon).setVisibility(View.GONE);
        findViewById(ViewIds.finger_print_tip_wrapper).setVisibility(View.GONE);

        getBackView().getTitleTextView().setText(AppLockStringIds.lock_app_name);
        getBackView().setBackIconVisible(View.VISIBLE);

        rightWrapper = (BackViewDefaultRightWrapper) findViewById(ViewIds.right_wrapper);
        if (patternView != null) {
            rightWrapper.getSecondItemTextView().setText(AppLockStringIds.Invisible_pattern);
            rightWrapper.getSecondItemView().setOnClickListener(new StealthToggleListener(this));
        } else {
            rightWrapper.getSecondItemTextView().setText(AppLockStringIds.Random_keyboard);
            rightWrapper.getSecondItemView().setOnClickListener(new RandomKeyboardToggleListener(this));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The stored flags are read again, as the unlock screens do, so a change in the settings
        // shows here too.
        if (patternView != null) {
            boolean invisible = AppSettings.getInstance2(this).isInvisiblePattern();
            patternView.setInStealthMode(!invisible);
            rightWrapper.getSecondItemCbView().setChecked(!invisible);
        } else if (numberKeyboard != null) {
            boolean random = AppSettings.getInstance2(this).isRandomPin();
            numberKeyboard.setDisorganizeMode(random);
            rightWrapper.getSecondItemCbView().setChecked(random);
        }
    }

    private void onUnlocked(String type) {
        FlurryEvents.newEvent("password_unlock").addParam("from", "own").addParam("type", type).sendNow();
        FirstShowTracker.logShowOnce(this, "first_password_unlock");
        startActivity(new Intent(this, AppListActivity.class));
        finish();
    }

    @Override
    public void onPatternStart() {
        patternView.removeCallbacks(clearPatternTask);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<PatternCell> pattern) {
    }

    @Override
    public void onPatternDetected(List<PatternCell> pattern) {
        if (PasswordManager.getInstance(this).checkPatternPwd(LockPatternView.patternToString(pattern))) {
            onUnlocked("pattern");
        } else {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            patternView.postDelayed(clearPatternTask, 600);
            rightWrapper.resetPasswordError();
        }
    }

    /**
     * Code 2: the password was reset through "forgot password"; the new one is set elsewhere.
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
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
