/*
 * Shows a feedback form sized to 80% of the screen width and checks its nickname, phone and device
 * id against regexes, both when an input loses focus and on submit. When every check passes and
 * the network is up, it sends the values on a ThreadPool thread. A response code of "0" stores a
 * submitted flag in shared preferences and closes the dialog; any other outcome shows one error
 * toast.
 */
package com.ralrobex.spaceplus.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.bean.BaseBean;
import com.ralrobex.spaceplus.setting.junk.bean.FeedBean;
import com.ralrobex.spaceplus.setting.junk.request.CompanyRegisterRequest;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.ToastUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.network.NetworkHelper;
import com.ralsadex.mig.commonframework.config.ThreadPool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackDialog extends Dialog implements
		android.view.View.OnFocusChangeListener {

	private Window window;

	final String tag = FeedbackDialog.class.getSimpleName();

	EditText nicknameInput, phoneInput, deviceIdInput;

	/**
	 * Holds the enabled state that updateSubmitState last gave submitButton, so setEnabled is
	 * called only when that state flips.
	 */
	private boolean submitEnabled = false;
	private Button submitButton;

	public FeedbackDialog(Context context, String deviceId) {
		super(context, R.style.cs);
		this.deviceId = deviceId;
	}

	/**
	 * Every check and the submit read these strings, not the EditText text. Field initializers run
	 * before the constructor body, so the constructor's deviceId replaces this empty default.
	 */
	String deviceId = "";
	String nickname = "";
	String phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fu);

		window = getWindow();

		View view = window.getDecorView();
		if (view != null) {
			view.setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			if (lp != null) {
				// For example, a 1080 px wide screen gives a width of 864 px.
				double width = 8.0 / 10.0;
				lp.width = (int) (width * ScreenUtil
						.getScreenWidth(getContext()));
			}
		}

		// Taps outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
		initViews();
	}

	private void initViews() {
		nicknameInput = (EditText) findViewById(R.id.x8);
		phoneInput = (EditText) findViewById(R.id.x_);
		deviceIdInput = (EditText) findViewById(R.id.xb);

		submitButton = (Button) findViewById(R.id.xd);

		nicknameInput.setOnFocusChangeListener(this);
		phoneInput.setOnFocusChangeListener(this);
		deviceIdInput.setOnFocusChangeListener(this);

		TextWatcher watcher = new FeedbackInputWatcher(this);

		nicknameInput.addTextChangedListener(watcher);
		phoneInput.addTextChangedListener(watcher);
		deviceIdInput.addTextChangedListener(watcher);

		// Prefills the input only for a non-null, non-empty id; otherwise the field stays "".
		if (deviceId != null && !deviceId.equals("")) {
			deviceIdInput.setText(deviceId);
		}

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// All three results are computed first, so the else-if chain below shows a toast
				// for only the first failure, checking nickname, then phone, then device id.
				boolean nicknameValid = isNicknameValid(nickname);
				boolean phoneValid = isPhoneValid(phone);
				boolean deviceIdValid = isDeviceIdValid(deviceId);

				if (isFormValid() && nicknameValid && phoneValid
						&& deviceIdValid) {

					try {

						// When offline, nothing is sent and the gc toast is shown. Any exception
						// here is only printed.
						if (NetworkHelper.sharedHelper().isNetworkAvailable()) {
							submitFeedback(nickname, deviceId, phone);
						} else {
							showToast(ResourceUtils.getString3(R.string.gc));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (!nicknameValid) {
					showToast(ResourceUtils.getString3(R.string.a0f));
				} else if (!phoneValid) {
					showToast(ResourceUtils.getString3(R.string.a0g));
				} else if (!deviceIdValid) {
					showToast(ResourceUtils.getString3(R.string.a0e));
				}
			}
		});

	}

	final boolean isFormValid() {
		return !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(phone)
				&& !TextUtils.isEmpty(deviceId);
	}

	/**
	 * Calls setEnabled only on a transition. If the button is enabled and phone becomes empty, it
	 * is disabled; if it is already disabled, nothing happens.
	 */
	final void updateSubmitState() {

		if (submitEnabled) {
			if (!isFormValid()) {
				submitButton.setEnabled(false);
				submitEnabled = false;
			}
		} else {

			if (isFormValid()) {
				submitButton.setEnabled(true);
				submitEnabled = true;
			}

		}

	}

	// nickname: 2-4 Chinese characters, or 3-10 letters, digits or underscores
	final boolean isNicknameValid(String input) {

		// "张三" and "abc_1" match. "ab" fails because letters need at least 3, and a mix of Chinese
		// and letters matches neither branch.
		Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]{2,4}$|^[\\dA-Za-z_]{3,10}$");

		Matcher matcher = p.matcher(input);
		return matcher.matches();
	}

	// phone: 7-11 digits
	final boolean isPhoneValid(String input) {
		// "1234567" passes. "123456" fails for being too short, and "123456789012" fails for being
		// too long.
		Pattern p = Pattern.compile("^\\d{7,11}$");
		Matcher matcher = p.matcher(input);
		return matcher.matches();
	}

	// imei
	final boolean isDeviceIdValid(String input) {
		// Accepts exactly 14 hex characters, or exactly 15 or 17 letters and digits, so a
		// 16-character id fails.
		Pattern p = Pattern.compile("^[0-9a-fA-F]{14}$|^([A-Za-z0-9]{15}|[A-Za-z0-9]{17})$");
		Matcher matcher = p.matcher(input);
		return matcher.matches();
	}

	@Override
	public void onFocusChange(View view, boolean b) {

		// Reacts only when an input loses focus. An empty value shows that field's own message;
		// otherwise the field's regex check runs and may show its error toast.
		switch (view.getId()) {
		case R.id.x8:
			if (!b) {
				if (TextUtils.isEmpty(nickname)) {
					showToast(ResourceUtils.getString3(R.string.a0i));
				} else {
					validateNickname();
				}
			}
			break;
		case R.id.x_:
			if (!b) {
				if (TextUtils.isEmpty(phone)) {
					showToast(ResourceUtils.getString3(R.string.a0j));
				} else {
					validatePhone();
				}
			}
			break;
		case R.id.xb:
			if (!b) {
				if (TextUtils.isEmpty(deviceId)) {
					showToast(ResourceUtils.getString3(R.string.a0h));
				} else {
					validateDeviceId();
				}
			}
			break;
		default:
			break;
		}
	}

	public void validateNickname() {
		if (!isNicknameValid(nickname)) {
			showToast(ResourceUtils.getString3(R.string.a0f));
		}
	}

	public void validatePhone() {
		if (!isPhoneValid(phone)) {
			showToast(ResourceUtils.getString3(R.string.a0g));
		}
	}

	public void validateDeviceId() {
		if (!isDeviceIdValid(deviceId)) {
			showToast(ResourceUtils.getString3(R.string.a0e));
		}
	}

	public void showToast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The parameters are final, so the worker thread uses the values captured at click time, even
	 * if the fields change later.
	 */
	public void submitFeedback(final String nickname, final String deviceId, final String phone) {

		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {

				CompanyRegisterRequest c = new CompanyRegisterRequest();

				// The user's values go in alongside the fixed "aa" and "001" arguments.
				FeedBean fb = new FeedBean(nickname, "aa", deviceId, "001",
						phone);

				boolean result = true;
				try {
					// A failed request, a failed cast or any other exception lands in the outer
					// catch, which sets result to false and logs the message.
					BaseBean res = (BaseBean) c.requestCompanyRegister(fb).body();

					if (res != null) {
						// Only the code "0" counts as success. A null body or any other code falls
						// through to the failure toast.
						if ("0".equals(res.code)) {
							// a failure after a successful submit is only logged
							try {
								// commit writes synchronously; this is acceptable here because it
								// runs on the pool thread.
								getContext().getSharedPreferences("show_dialog",
										Context.MODE_PRIVATE).edit()
										.putBoolean("isSubmit", true).commit();
								ToastUtils.show("提交成功");
								dismiss();
							} catch (Exception e) {
								NLog.e(tag, e.getMessage());
							}
						} else {
							result = false;
						}
					} else {
						result = false;
					}

				} catch (Exception e) {
					result = false;
					NLog.e(tag, e.getMessage());
				}

				// A non-zero code, a null response and an exception all produce this same jb
				// toast.
				if (!result) {
					ToastUtils.showToast(R.string.jb);
				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling closes the dialog, the app's own process is killed, so
		// Back ends the whole app.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * deviceIdInput is assigned in initViews, so this must be called after onCreate.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		deviceIdInput.setText(deviceId);
	}
}
