package com.ralrobex.spaceplus.setting.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.setting.notifysetting.model.NotifyLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表对话框
 *
 */
public class SingleChoiceDialog extends Dialog {
	private ListView listView;
	private TextView titleView;
	private String title;
	private ChoiceAdapter adapter;
	List<NotifyLabel> items = new ArrayList<NotifyLabel>();
	int selectedIndex = 0;
	OnItemSelectListener listener;
	public SingleChoiceDialog(Context context) {
		super(context, R.style.cs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct);
		final Window window = getWindow();
		final View decorView = window.getDecorView();
		if (decorView != null) {
			decorView.setPadding(0, 0, 0, 0);
			final WindowManager.LayoutParams lp = window.getAttributes();
			if (lp != null) {
				// The dialog window is sized to 80% of the screen width, e.g. 864px on a 1080px
				// screen.
				lp.width = (int) (8.0 * ScreenUtil.getScreenWidth(getContext()) / 10.0);
			}
		}
		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.nh);
		titleView = (TextView) findViewById(R.id.ng);
		if (title != null)
			titleView.setText(title);
		// The adapter is made once and reads the dialog's fields live, so items set before showing
		// are picked up.
		if (adapter == null) {
			adapter = new ChoiceAdapter(SingleChoiceDialog.this);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Replaces the list rather than copying it; the adapter reads this same list, and the items
	 * are expected to be NotifyLabel.
	 */
	public Dialog setItems(List items,
			int selectedIndex, OnItemSelectListener listener) {
		this.items = items;
		this.selectedIndex = selectedIndex;
		this.listener = listener;
		return this;
	}
	public SingleChoiceDialog setTitle(String title) {
		this.title = title;
		return this;
	}

}
