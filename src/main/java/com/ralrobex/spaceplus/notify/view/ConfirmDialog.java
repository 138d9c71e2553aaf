package com.ralrobex.spaceplus.notify.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.apps.go.clean.boost.master.R;

/**
 * Asks before the notification interception is turned off. Cancel, back and a tap outside all
 * count as cancel.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private ConfirmListener confirmListener;

	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notify_confirm_dialog);
		findViewById(R.id.notify_confirm_ok).setOnClickListener(this);
		findViewById(R.id.notify_confirm_cancel).setOnClickListener(this);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (confirmListener != null) {
					confirmListener.onCancel();
				}
			}
		});
	}

	public void setConfirmListener(ConfirmListener listener) {
		this.confirmListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.notify_confirm_ok) {
			// dismiss() rather than cancel(), so the OnCancelListener stays silent and the
			// listener hears only onConfirm.
			dismiss();
			if (confirmListener != null) {
				confirmListener.onConfirm();
			}
		} else {
			// cancel() runs the OnCancelListener, so this button reaches the listener the same way
			// as back and an outside tap.
			cancel();
		}
	}
}
