/*
 * Shows a full-screen pattern prompt over a locked app and, on a correct pattern or a fingerprint
 * success broadcast, asks MonitorImpl to unlock the package named in the start bundle. onCreate
 * builds the views once and wires the pattern listener and the stealth-mode checkbox. onStart runs
 * on each showing: it loads the app icon, sets the exit-time tip, starts fingerprint listening
 * when usage access is granted, clears the pattern and restores stealth mode from settings. finish
 * unregisters the fingerprint receiver that onStart may have registered, so the two calls must
 * pair up.
 */
package com.ralsadex.applock.module.lock.locker.window;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.DrawableRes;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.LockScreenModeResources;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.lock.locker.view.LockPatternView;
import com.ralsadex.applock.module.lock.locker.view.PatternCell;
import com.ralsadex.applock.module.lock.locker.view.PatternListener;
import com.ralsadex.applock.module.theme.ThemeHelper;
import com.ralsadex.applock.module.view.FingerprintTipView;
import com.ralsadex.applock.module.view.WindowBackViewRightWrapper;
import com.ralsadex.applock.module.usage.UsageAccess;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applock.utils.DisplayUtils;
import com.ralsadex.applock.utils.Logger;
import com.ralsadex.applockpubliclibrary.library.LockManager;
import com.ralsadex.applockpubliclibrary.library.module.fingerprint.FingerprintActivity;
import com.ralsadex.applockpubliclibrary.library.module.lock.receiver.FingerCheckReceiver;
import com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor.MonitorImpl;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.XWindowImpl;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.UnlockWindow;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.WindowType;

import java.util.List;

/**
 * Description:  Pattern模式解锁窗口 <br>
 * Program Name: Applock <br>
 */
@UnlockWindow(type = WindowType.PatternType)
public class PatternUnlockWindow extends XWindowImpl {

	private ViewGroup rootView;
	WindowBackViewRightWrapper rightWrapper;
	LockPatternView patternView;
	/**
	 * Set from the "pkgname" bundle entry in each onStart; both unlock paths pass it to
	 * MonitorImpl, so it must be set before any pattern or fingerprint result arrives.
	 */
	String pkgName;
	private String appName;
	private LinearLayout tipLayout;
	private FingerprintTipView fingerprintTip;
	private ThemeHelper themeHelper;
	private ImageView bgImage;

	public PatternUnlockWindow(Context context, Object appName, Object lockTime) {
		super(context, appName, lockTime);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.window_pattern_lock_layout);
		rootView = (ViewGroup) findViewById(ViewIds.root_view);
		rightWrapper = (WindowBackViewRightWrapper) findViewById(ViewIds.right_wrapper);
		rightWrapper.setPopRootView(rootView);
		bgImage = (ImageView) findViewById(ViewIds.bg_image);
		// This override returns true, so back_view always gets a top margin equal to the status
		// bar height to stay clear of the bar.
		if(setRootViewStatusBarPadding()){
			final View view = rootView.findViewById(ViewIds.back_view);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams instanceof RelativeLayout.LayoutParams) {
				((RelativeLayout.LayoutParams) layoutParams).topMargin = DisplayUtils.statusBarHeight;
			}
			// Only RelativeLayout and LinearLayout params get the margin; any other params type is
			// set back unchanged.
			if (layoutParams instanceof LinearLayout.LayoutParams) {
				((LinearLayout.LayoutParams) layoutParams).topMargin = DisplayUtils.statusBarHeight;
			}
			view.setLayoutParams(layoutParams);
		}
		// patternView is assigned here, before the second item's click listener can read it.
		initPatternView();
		initSecondItem();
		// Before API 21 the checkbox gets an explicit button drawable and the wrapper a 10 dp left
		// padding.
		if (Build.VERSION.SDK_INT < 21) {
			rightWrapper.getSecondItemCbView().setButtonDrawable(DrawableRes.window_checkbox_selector);
			rightWrapper.setPadding(DisplayUtils.dpToPx(10), 0, 0, 0);
		}
	}

	/**
	 * 初始化第二个checkbox项，用来处理隐形点点点
	 */
	private void initSecondItem() {
		rightWrapper.getSecondItemView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The saved flag is stored as the opposite of stealth mode: turning stealth on
				// (false to true) saves false, and onStart negates the saved value back to true.
				boolean current = patternView.isInStealthMode();
				patternView.setInStealthMode(!current);
				rightWrapper.getSecondItemCbView().setChecked(!current);
				AppSettings.getInstance2(getApplicationContext()).setInvisiblePattern(current);
			}
		});
		rightWrapper.getSecondItemTextView().setText(getApplicationContext().getResources().getString(AppLockStringIds.Invisible_pattern));
	}

	@Override
	public boolean setRootViewStatusBarPadding() {
		return true;
	}


	@Override
	public synchronized void onStart(Bundle pushBundles) {
		super.onStart(pushBundles);
		pkgName = pushBundles.getString("pkgname");
		appName =  pushBundles.getString("appName");

		try {
			PackageManager packageManager = mContext.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
			// The package installer's icon is not loaded, so the layout's default image stays in
			// place.
			if (!"com.google.android.packageinstaller".equals(pkgName)) {
				((ImageView) findViewById(ViewIds.iv_appIcon)).setImageDrawable(applicationInfo.loadIcon(packageManager));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// initTipView below sets this same layout's visibility again from the exit-time index, so
		// its result is the one that stays.
		if (LockManager.getInstance().isExitTimeUnset()) {
			findViewById(ViewIds.window_pattern_lock_tip).setVisibility(View.VISIBLE);
		}else {
			findViewById(ViewIds.window_pattern_lock_tip).setVisibility(View.GONE);
		}

		initTipView();
		initFingerprintTip();
		resetPatternTheme();
		rightWrapper.refreshFirstItem();
		patternView.clearPattern();
		Logger.log("finger", "window onstart");

		// Despite its name, this value is true when stealth mode is off, matching what the click
		// listener saves.
		boolean isVisible = AppSettings.getInstance2(getApplicationContext()).isInvisiblePattern();
		patternView.setInStealthMode(!isVisible);
		rightWrapper.getSecondItemCbView().setChecked(!isVisible);
	}

	private void resetPatternTheme() {
		patternView.setPatternTheme(null);
		bgImage.setImageResource(DrawableRes.background_color);
	}

	private void initPatternView() {
		// init theme
		themeHelper = new ThemeHelper(getApplicationContext());
		patternView = (LockPatternView) findViewById(ViewIds.window_pattern_lock_default);
		patternView.setOnPatternListener(new PatternListener() {

			@Override
			public void onPatternStart() {
				// Cancels a pending error clear so it cannot wipe a pattern the user has just
				// started drawing.
				patternView.removeCallbacks(hideErrorRunnable);
			}

			@Override
			public void onPatternCleared() {
			}

			@Override
			public void onPatternCellAdded(List<PatternCell> pattern) {
			}

			@Override
			public void onPatternDetected(List<PatternCell> pattern) {

				final String patternInString = LockPatternView.patternToString(pattern);
				// On a wrong pattern, the cells are drawn in the error state, cleared 600 ms later
				// by hideErrorRunnable, and the wrapper records the password error.
				if (PasswordManager.getInstance(mContext)
					.checkPatternPwd(patternInString)) {
					MonitorImpl.getIns().unlock(pkgName);
				} else {
					patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					patternView.postDelayed(hideErrorRunnable, 600);
					rightWrapper.resetPasswordError();
				}
			}

		});
	}

	/**
	 * Posted on patternView, so it runs on the UI thread; the null check covers a run before
	 * initPatternView has set the view.
	 */
	Runnable hideErrorRunnable = new Runnable() {
		@Override
		public void run() {
			if (patternView != null) {
				patternView.clearPattern();
			}
		}
	};

	private void initTipView() {
		tipLayout = (LinearLayout) findViewById(ViewIds.window_pattern_lock_tip);
		TextView tv = (TextView) findViewById(ViewIds.window_pin_lock_tip_tv);
		// The tip depends on where the exit time falls in lock_screen_mode_time. Index 1 hides it,
		// index 0 uses the screen-off text, and other indexes take the matching entry of
		// lock_screen_mode_value. An index past the end of lock_screen_mode_value also hides it.
		int index = getScreenLockModeIndex();
		String[] texts = mContext.getResources().getStringArray(LockScreenModeResources.lock_screen_mode_value);
		// index != 0 keeps index 0 on the screen-off text even when texts is empty; for example,
		// with four entries in each array and no matching exit time, index is 4 and the tip is
		// hidden.
		if (index == 1 || (index != 0 && index >= texts.length)) {
			tipLayout.setVisibility(View.GONE);
		} else {
			// 动态显示窗口提示
			String message = null;
			if (index == 0) {
				message = mContext.getResources().getString(AppLockStringIds.screen_lock_text_format, mContext.getString(AppLockStringIds.screen_off));
			}else {
				message = mContext.getResources().getString(AppLockStringIds.screen_lock_text_format, texts[index]);
			}
			tv.setText(message);
			tipLayout.setVisibility(View.VISIBLE);
			startTipAnimation();
		}
	}

	private void startTipAnimation() {
		// Alpha goes from 0.5 to 1 over 1500 ms and back, so one full pulse takes 3000 ms and
		// repeats until cleared.
		AlphaAnimation animation = new AlphaAnimation(0.5f, 1f);
		animation.setDuration(1500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		// Clearing first stops the animation from an earlier onStart before the new one starts.
		tipLayout.clearAnimation();
		tipLayout.startAnimation(animation);
	}

	// Index of the current exit time in the lock mode times, or the array length if none matches
	private int getScreenLockModeIndex() {
		long exitTime = LockManager.getInstance().getExitTime();
		int[] values = mContext.getResources().getIntArray(LockScreenModeResources.lock_screen_mode_time);
		int i;
		// The long exit time is compared with each int entry; the first match wins, so duplicate
		// entries resolve to the lower index.
		for (i = 0; i < values.length; i++) {
			if (exitTime == values[i]) {
				break;
			}
		}
		return i;
	}

	private void initFingerprintTip() {
		fingerprintTip = (FingerprintTipView) findViewById(ViewIds.finger_print_tip_wrapper);
		fingerprintTip.setVisibility(View.GONE);
		// Where fingerprint unlock is in use, FingerprintActivity listens behind this window and
		// reports the result by broadcast.
		if (UsageAccess.isUsageStatsGranted(getApplicationContext())) {
			fingerprintTip.setVisibility(View.VISIBLE);
			// onStart can run many times; this flag keeps the receiver from being registered
			// twice.
			if (!fingerCheckRegistered) {
				IntentFilter filter = new IntentFilter("finger_check_success");
				filter.addAction("finger_check_failed");
				getApplicationContext().registerReceiver(fingerCheckReceiver, filter);
				fingerCheckRegistered = true;
			}
			// FingerprintActivity is started on every onStart while usage access is granted.
			startActivity(new Intent(getApplicationContext(), FingerprintActivity.class));
		}
	}

	/**
	 * The base class finishes first. The first-window flag is then cleared, and the fingerprint
	 * activity is asked to close only when fingerprint unlock is in use.
	 */
	private boolean fingerCheckRegistered;

	/**
	 * Registered on the application context in initFingerprintTip and removed in finish, using
	 * fingerCheckRegistered to pair the two calls.
	 */
	private final FingerCheckReceiver fingerCheckReceiver = new FingerCheckReceiver() {
		@Override
		public void onFingerCheckSuccess() {
			MonitorImpl.getIns().unlock(pkgName);
		}

		@Override
		public void onFingerCheckFailed(String message, int availableCount) {
			// A failed check only updates the tip text and icon; the pattern stays usable.
			fingerprintTip.getTipTextView().setText(message);
			fingerprintTip.setFingerprintIconStatus(false);
		}
	};

	@Override
	public void finish() {
		super.finish();
		AppSettings.getInstance2(getApplicationContext()).setFirstLockWindowShow(false);
		if (UsageAccess.isUsageStatsGranted(getApplicationContext())){
			getApplicationContext().sendBroadcast(new Intent("close_finger_print_activity"));
		}
		// Unregistering only when registered avoids the IllegalArgumentException Android throws
		// for an unknown receiver.
		if (fingerCheckRegistered) {
			getApplicationContext().unregisterReceiver(fingerCheckReceiver);
			fingerCheckRegistered = false;
		}
		
		// rightWrapper is only set in onCreate, so this check covers a finish before that.
		if (rightWrapper != null) {
			rightWrapper.hideTip();
		}
	}
}
