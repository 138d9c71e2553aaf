/*
 * Shows a PIN keypad over a locked app and, when the entered PIN or a fingerprint broadcast
 * succeeds, asks MonitorImpl to unlock the package from the start bundle and closes itself.
 * onCreate wires the keyboard to a NumberPasswordProcessor that reports each result, and sets up
 * the random-keyboard checkbox. onStart runs for each showing: it loads the app icon, shows the
 * exit-time tip, starts fingerprint listening when usage access is granted, clears any input and
 * restores the random layout setting. finish unregisters the fingerprint receiver that onStart may
 * have registered.
 */
package com.ralsadex.applock.module.lock.locker.window;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ralsadex.applock.module.lock.locker.view.numberPwd.NumberKeyboard;
import com.ralsadex.applock.module.lock.locker.view.numberPwd.NumberPasswordProcessor;
import com.ralsadex.applock.module.lock.locker.view.numberPwd.PasswordResultListener;
import com.ralsadex.applock.module.theme.ThemeHelper;
import com.ralsadex.applock.module.view.FingerprintTipView;
import com.ralsadex.applock.module.view.WindowBackViewRightWrapper;
import com.ralsadex.applock.module.usage.UsageAccess;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applock.utils.AppIcons;
import com.ralsadex.applock.utils.DisplayUtils;
import com.ralsadex.applock.utils.Logger;
import com.ralsadex.applockpubliclibrary.library.LockManager;
import com.ralsadex.applockpubliclibrary.library.module.fingerprint.FingerprintActivity;
import com.ralsadex.applockpubliclibrary.library.module.lock.receiver.FingerCheckReceiver;
import com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor.MonitorImpl;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.XWindowImpl;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.UnlockWindow;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.WindowType;

/**
 * Description:  PIN码解锁<br>
 * Program Name: Applock <br>
 */
@UnlockWindow(type = WindowType.PinType)
public class PinUnlockWindow extends XWindowImpl {

	private ViewGroup rootView;
	WindowBackViewRightWrapper rightWrapper;
	NumberKeyboard keyboard;
	private NumberPasswordProcessor passwordProcessor;
	/**
	 * Kept from the constructor and used for resources and the package manager.
	 */
	private Context context;
	/**
	 * Filled from the "pkgname" bundle entry in each onStart and passed to MonitorImpl on unlock.
	 */
	String pkgName;
	private String appName;
	private LinearLayout tipLayout;
	private FingerprintTipView fingerprintTip;
	private ThemeHelper themeHelper;
	private ImageView appIcon;
	private ImageView bgImage;

	public PinUnlockWindow(Context context, Object appName, Object lockTime) {
		super(context, appName, lockTime);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.window_pin_lock_layout);
		rootView = (ViewGroup) findViewById(ViewIds.root_view);
		rightWrapper = (WindowBackViewRightWrapper) findViewById(ViewIds.right_wrapper);
		rightWrapper.setPopRootView(rootView);
		bgImage = (ImageView) findViewById(ViewIds.bg_image);
		// Always true here, so back_view gets a top margin equal to the status bar height.
		if(setRootViewStatusBarPadding()){
			final View view = rootView.findViewById(ViewIds.back_view);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams instanceof RelativeLayout.LayoutParams) {
				((RelativeLayout.LayoutParams) layoutParams).topMargin = DisplayUtils.statusBarHeight;
			}
			// Only RelativeLayout and LinearLayout params are given the margin; other types pass
			// through unchanged.
			if (layoutParams instanceof LinearLayout.LayoutParams) {
				((LinearLayout.LayoutParams) layoutParams).topMargin = DisplayUtils.statusBarHeight;
			}
			view.setLayoutParams(layoutParams);
		}
		initKeyboard();
		// Before API 21 the checkbox gets an explicit drawable and the wrapper a 10 dp left
		// padding.
		if (Build.VERSION.SDK_INT < 21) {
			rightWrapper.getSecondItemCbView().setButtonDrawable(DrawableRes.window_checkbox_selector);
			rightWrapper.setPadding(DisplayUtils.dpToPx(10), 0, 0, 0);
		}
	}

	/**
	 * 初始化第二个checkbox项，用来处理随机键盘选项
	 */
	private void initSecondItem() {
		rightWrapper.getSecondItemTextView().setText(getApplicationContext().getResources().getString(AppLockStringIds.Random_keyboard));
		// Unlike the pattern window, the saved flag holds the random mode directly, so a click
		// that turns it on saves true.
		keyboard.setDisorganizeMode(AppSettings.getInstance2(getApplicationContext()).isRandomPin());
		rightWrapper.getSecondItemView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isDis = keyboard.getDisorganizeMode();
				keyboard.setDisorganizeMode(!isDis);
				rightWrapper.getSecondItemCbView().setChecked(!isDis);
				AppSettings.getInstance2(getApplicationContext()).setRandomPin(!isDis);
			}
		});
	}

	private void initKeyboard() {
		// init theme
		themeHelper = new ThemeHelper(getApplicationContext());
		keyboard = (NumberKeyboard) findViewById(ViewIds.number_keyboard);
		passwordProcessor = (NumberPasswordProcessor) findViewById(ViewIds.number_keyboard_processor);
		// The keyboard sends key presses to the processor, which checks the PIN and calls the
		// listener below.
		keyboard.setPasswordProcessor(passwordProcessor);
		passwordProcessor.setOnPswHandledListener(new PasswordResultListener() {

			@Override
			public void onPasswordHandled(boolean result) {
				// A correct PIN unlocks and then closes the window; a wrong one only records the
				// error in the wrapper.
				if (result) {
					MonitorImpl.getIns().unlock(pkgName);
					finish();
				} else {
					rightWrapper.resetPasswordError();
				}
			}

		});
		// Called last because initSecondItem reads the keyboard field set above.
		initSecondItem();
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
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
			// For the package installer the icon view is hidden; it stays hidden, since the
			// AppIcons call below only sets its image.
			if ("com.google.android.packageinstaller".equals(pkgName)) {
				findViewById(ViewIds.iv_appIcon).setVisibility(View.INVISIBLE);
			} else {
				((ImageView) findViewById(ViewIds.iv_appIcon)).setImageDrawable(applicationInfo.loadIcon(packageManager));
			}

			// For any non-empty package name, the AppIcons result replaces the icon loaded just
			// above.
			appIcon = (ImageView) findViewById(ViewIds.iv_appIcon);
			if (!TextUtils.isEmpty(pkgName)) {
                appIcon.setImageDrawable(AppIcons.getAppIcon(context, pkgName));
            }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		initTipView();
		Logger.log("finger", "window oncreate");
		initFingerprintTip();
		resetKeyboardTheme();
		rightWrapper.refreshFirstItem();
		// Both the processor and the keyboard are cleared so no digits from a previous attempt
		// remain.
		passwordProcessor.reset();
		keyboard.clearInput();
		// Reapplied on each start so the layout follows the saved setting even if it changed
		// elsewhere.
		boolean isDis = AppSettings.getInstance2(getApplicationContext()).isRandomPin();
		keyboard.setDisorganizeMode(isDis);
		rightWrapper.getSecondItemCbView().setChecked(isDis);
	}

	private void resetKeyboardTheme() {
		// A null theme together with the plain background resource gives the default look.
		keyboard.setTheme(null);
		bgImage.setImageResource(DrawableRes.background_color);

	}

	private void initFingerprintTip() {
		fingerprintTip = (FingerprintTipView) findViewById(ViewIds.finger_print_tip_wrapper);
		fingerprintTip.setVisibility(View.GONE);
		// Where fingerprint unlock is in use, FingerprintActivity listens behind this window and
		// reports the result by broadcast.
		if (UsageAccess.isUsageStatsGranted(getApplicationContext())) {
			fingerprintTip.setVisibility(View.VISIBLE);
			// onStart can run many times; this flag keeps the receiver from being registered more
			// than once.
			if (!fingerCheckRegistered) {
				IntentFilter filter = new IntentFilter("finger_check_success");
				filter.addAction("finger_check_failed");
				getApplicationContext().registerReceiver(fingerCheckReceiver, filter);
				fingerCheckRegistered = true;
			}
			// FingerprintActivity is started on every onStart while usage access is granted.
			startActivity(new Intent(getApplicationContext(), FingerprintActivity.class));
		}
		// The PIN processor is shown with or without the fingerprint tip.
		findViewById(ViewIds.number_keyboard_processor).setVisibility(View.VISIBLE);
	}


	private void initTipView() {
		tipLayout = (LinearLayout) findViewById(ViewIds.window_pin_lock_tip);
		TextView tv = (TextView) findViewById(ViewIds.window_pin_lock_tip_tv);
		// Index 1 hides the tip and index 0 uses the screen-off text. Any other index within range
		// reads the matching entry of lock_screen_mode_value; one past the end hides the tip.
		int index = getScreenLockModeIndex();
		// For example, with four entries in each array and an exit time that matches none, the
		// index is 4 and the tip is hidden by the bounds check below.
		if (index == 1) {
			tipLayout.setVisibility(View.GONE);
		} else {
			// 动态显示窗口提示
			String message = null;
			// Index 0 never reads lock_screen_mode_value, so it shows text even when that array is
			// empty.
			if (index == 0) {
				message = context.getResources().getString(AppLockStringIds.screen_lock_text_format, context.getString(AppLockStringIds.screen_off));
			}else {
				String[] texts = context.getResources().getStringArray(LockScreenModeResources.lock_screen_mode_value);
				if (index >= texts.length) {
					tipLayout.setVisibility(View.GONE);
					return;
				}
				message = context.getResources().getString(AppLockStringIds.screen_lock_text_format, texts[index]);
			}
			tv.setText(message);
			tipLayout.setVisibility(View.VISIBLE);
			startTipAnimation();
		}
	}

	private void startTipAnimation() {
		// Alpha pulses between 0.5 and 1 every 1500 ms each way and repeats until cleared.
		AlphaAnimation animation = new AlphaAnimation(0.5f, 1f);
		animation.setDuration(1500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		// Stops an animation left from an earlier onStart before the new one starts.
		tipLayout.clearAnimation();
		tipLayout.startAnimation(animation);
	}

	// Index of the current exit time in the lock mode times, or the array length if none matches
	private int getScreenLockModeIndex() {
		long exitTime = LockManager.getInstance().getExitTime();
		int[] values = context.getResources().getIntArray(LockScreenModeResources.lock_screen_mode_time);
		int i;
		// Compares the long exit time with each int entry and stops at the first match, so
		// duplicates resolve to the lower index.
		for (i = 0; i < values.length; i++) {
			if (exitTime == values[i]) {
				break;
			}
		}
		return i;
	}


	/**
	 * True only between registration in initFingerprintTip and removal in finish.
	 */
	private boolean fingerCheckRegistered;

	private final FingerCheckReceiver fingerCheckReceiver = new FingerCheckReceiver() {
		@Override
		public void onFingerCheckSuccess() {
			// A fingerprint success unlocks and closes the window, the same way as a correct PIN.
			MonitorImpl.getIns().unlock(pkgName);
			finish();
		}

		@Override
		public void onFingerCheckFailed(String message, int availableCount) {
			// A failed check only updates the tip text and icon; the keypad stays usable.
			fingerprintTip.getTipTextView().setText(message);
			fingerprintTip.setFingerprintIconStatus(false);
		}
	};

	@Override
	public void finish() {
		// The base class finishes first. The first-window flag is then cleared, and the
		// fingerprint activity closes only when fingerprint unlock is in use.
		super.finish();
		AppSettings.getInstance2(getApplicationContext()).setFirstLockWindowShow(false);
		if (UsageAccess.isUsageStatsGranted(getApplicationContext())){
			getApplicationContext().sendBroadcast(new Intent("close_finger_print_activity"));
		}
		// Skipping unregister when nothing was registered avoids the IllegalArgumentException
		// Android throws for an unknown receiver.
		if (fingerCheckRegistered) {
			getApplicationContext().unregisterReceiver(fingerCheckReceiver);
			fingerCheckRegistered = false;
		}
		// rightWrapper is set only in onCreate, so this check covers a finish before that.
		if (rightWrapper != null) {
			rightWrapper.hideTip();
		}
	}
}
