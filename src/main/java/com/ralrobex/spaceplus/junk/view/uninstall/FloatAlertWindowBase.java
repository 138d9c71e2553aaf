/*
 * Base for a floating, dimmed system-alert overlay. setRootView inflates the content and installs
 * this class as its key and touch listener. show calls onCreate and registers a phone-state
 * receiver the first time, then adds the window. A back press or a touch outside the window goes
 * through close(int), which notifies the dismiss listener, unregisters the receiver and removes
 * the window. When a call rings, the window is removed but the receiver stays registered, and the
 * window is shown again when the line goes idle.
 */
package com.ralrobex.spaceplus.junk.view.uninstall;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.uninstall.PhoneStateReceiver;
import com.ralrobex.spaceplus.appmgr.uninstall.UninstallCallback;
import com.ralrobex.spaceplus.util.ReceiverUtil;
import com.ralrobex.spaceplus.main.view.ScreenUtil;

public class FloatAlertWindowBase extends WindowBase implements View.OnKeyListener,
		View.OnTouchListener, UninstallCallback {

	/**
	 * Negative reason codes passed to close(int) by the back-key and outside-touch handlers.
	 */
	public static final int CLOSE_NO_REASON = -1;
	public static final int CLOSE_BACK = -2;
	public static final int CLOSE_OUTTOUCH = -3;
	public static final int CLOSE_PHONECALL = -4;

	private DialogInterface.OnDismissListener mOnDismissListener;
	private DialogInterface.OnKeyListener mOnKeyListener;
	/**
	 * When true, outside touches do not close the window. It is set as the inverse of
	 * setCanceledOnTouchOutside and defaults to false, so outside touches close the window.
	 */
	private boolean mTouchDisable;
	private boolean mBackDisable;
	/**
	 * Non-null from the first show until close or remove(true). show uses null to decide whether
	 * to run onCreate and register, so a window hidden by remove(false) during a ringing call
	 * skips onCreate when it comes back.
	 */
	private PhoneStateReceiver mPhoneStateReceiver = null;

	public void setRootView() {
		mView = LayoutInflater.from(SpaceApplication.getContext()).inflate(R.layout.cp, null);
		// Letting the root view take focus in touch mode is what lets onKey receive the back key.
		mView.setFocusableInTouchMode(true);
		mView.setOnKeyListener(this);
		mView.setOnTouchListener(this);
	}

	private void registPhoneReceiver() {
		// This guard prevents a second registration of the same kind of receiver.
		if (mPhoneStateReceiver == null) {
			IntentFilter intentFilter = new IntentFilter(
					TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			mPhoneStateReceiver = new PhoneStateReceiver();
			mPhoneStateReceiver.setCallback(this);
			mContext.registerReceiver(mPhoneStateReceiver, intentFilter);
		}
	}

	private void unregistPhoneReceiver() {
		if (mPhoneStateReceiver != null) {

			ReceiverUtil.unregisterReceiverSafely(mContext,
					mPhoneStateReceiver);

			// Cleared so a later show runs onCreate and registers again.
			mPhoneStateReceiver = null;
		}
	}

	protected void onCreate() {

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		mOnDismissListener = listener;
	}

	public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
		mOnKeyListener = listener;
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		mTouchDisable = !cancel;
	}

	@Override
	public WindowManager.LayoutParams initLayoutParams() {
		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		int w = ScreenUtil.getScreenWidth(mContext);
		int h = ScreenUtil.getScreenHeight(mContext);
		// The width is 315 dp on screens larger than 240x320. For example, at density 2.0 the
		// width is 630 px; smaller screens use the full width.
		if (w > 240 && h > 320)
			p.width = (int) (315 * mContext.getResources().getDisplayMetrics().density);
		else
			p.width = w;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.gravity = Gravity.CENTER;
		p.format = PixelFormat.RGBA_8888;
		p.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// FLAG_WATCH_OUTSIDE_TOUCH is what delivers the ACTION_OUTSIDE events that onTouch checks.
		p.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		p.dimAmount = 0.75f;
		p.packageName = SpaceApplication.getContext().getPackageName();
		return p;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only back-key down events are handled and consumed; the matching up event falls through
		// and returns false.
		if (!mBackDisable && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!onBackPressed()) {
				close(CLOSE_BACK);
				// A held back key produces repeated down events; only the first one, with repeat
				// count 0, is forwarded. The listener receives null because there is no
				// DialogInterface.
				if (mOnKeyListener != null && event.getRepeatCount() == 0) {
					mOnKeyListener.onKey(null, keyCode, event);
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!mTouchDisable) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// The coordinates are relative to the view. For example, x = -5 or x equal to the
			// width counts as outside the view.
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& (x < 0 || x >= mView.getWidth() || y < 0 || y >= mView
							.getHeight())) {
				close(CLOSE_OUTTOUCH);
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				close(CLOSE_OUTTOUCH);
				return true;
			}
		}
		return false;
	}

	public void close(int reason) {
		if (mOnDismissListener != null) {
			mOnDismissListener.onDismiss(null);
		}
		remove(true);
	}

	public void remove(boolean uregister) {
		if (uregister) {
			unregistPhoneReceiver();
		}
		remove();
	}

	public void close() {
		close(CLOSE_NO_REASON);
	}

	@Override
	public void show(View parent, IBinder token) {
		try {
			// The isShow check keeps the window from being added twice. Any exception from
			// onCreate, the registration or super.show is swallowed, so show always returns
			// normally.
			if (!isShow()) {
				if (mPhoneStateReceiver == null) {
					onCreate();
					registPhoneReceiver();
				}
				super.show(parent, token);
			}
		} catch (Exception ignored) {
		}
	}

	public void setBackDisable(boolean disableBack) {
		mBackDisable = disableBack;
	}

	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onCall() {

	}

	@Override
	public void onCall_State(int state) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			show(mView, mView.getWindowToken());
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			// remove(false) keeps the receiver registered so the later IDLE state can show the
			// window again. This case then falls through into the shared break.
			remove(false);
		case TelephonyManager.CALL_STATE_OFFHOOK:
		default:
			break;
		}
	}
}
