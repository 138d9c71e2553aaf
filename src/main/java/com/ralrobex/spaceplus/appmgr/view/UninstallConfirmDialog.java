/*
 * Shows a modal list of apps about to be uninstalled, with confirm and cancel buttons. setPackages
 * copies the entries into a list the adapter shares; before onCreate it only stores them,
 * afterwards it also resizes the list and resets the adapter. onCreate sets the window width to
 * 80% of the screen and wires the views once, marking the dialog initialized. A button click
 * dismisses the dialog, reports a page event whose code depends on the type, and calls the
 * matching listener.
 */
package com.ralrobex.spaceplus.appmgr.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认卸载对话框
 */
public class UninstallConfirmDialog extends Dialog implements View.OnClickListener {

	private RecyclerView recyclerView;

	/**
	 * Owned by the dialog and shared with the adapter; setPackages refills this same instance
	 * rather than replacing it.
	 */
	private List<InstalledPackageInfo> packages;

	private AppListAdapter adapter;

	/**
	 * Stays false until initViews has found every view, so setPackages does not touch views that
	 * do not exist yet.
	 */
	private boolean initialized;

	private UninstallCancelListener cancelListener;

	private UninstallConfirmListener confirmListener;

	private TextView countText;

	private TextView sizeText;

	/**
	 * Reused buffer that formatSize fills, so each call overwrites the previous parts.
	 */
	private String[] sizeParts = new String[2];

	private String pageId;

	private String emptySizeText = ResourceUtils.getString3(R.string.cm);

	/**
	 * Any value other than TYPE_PRIMARY makes click reports use the second page code.
	 */
	private int type = TYPE_PRIMARY;

	public static int TYPE_PRIMARY = 1;

	public static int TYPE_SECONDARY = 2;

	private Window window;

	private Context context;
	
	public UninstallConfirmDialog(Context context) {
		super(context, R.style.hj);
		this.context = context;
		packages = new ArrayList<InstalledPackageInfo>();
		initialized = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fj);
		applyWindowLayout();
	}

	private void applyWindowLayout() {
		window = getWindow();

		View decorView = window.getDecorView();
		if (decorView != null) {
			decorView.setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
			if (windowLayoutParams != null) {
				// E.g. a 1080 px wide screen gives an 864 px wide dialog.
				windowLayoutParams.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 8.0F / 10.0F);
			}
		}
		setCanceledOnTouchOutside(false);
		initViews();
	}

	public UninstallConfirmDialog setCancelListener(UninstallCancelListener cancelListener) {
		this.cancelListener = cancelListener;

		return this;
	}

	public UninstallConfirmDialog setListeners(UninstallConfirmListener confirmListener, UninstallCancelListener cancelListener,
			int type) {
		this.cancelListener = cancelListener;
		this.confirmListener = confirmListener;
		this.type = type;
		return this;
	}

	@Override
	public void show() {
		Context c = getContext();
		// Showing is skipped when the context is a finishing Activity, and any exception thrown
		// while showing is dropped, leaving the dialog hidden.
		if (c == null || !(c instanceof Activity && ((Activity) c).isFinishing())) {
			try {
				super.show();
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void dismiss() {
		// Exceptions thrown during dismissal are dropped.
		try {
			super.dismiss();
		} catch (Exception e) {

		}
	}

	/**
	 * Zero or less gives the empty-size string; larger values are split by SizeFormatter into two
	 * parts joined with no separator.
	 */
	String formatSize(long size) {
		if (size <= 0) {
			return emptySizeText;
		} else {
			SizeFormatter.splitSize(size, sizeParts);
			return sizeParts[0] + sizeParts[1];
		}
	}

	private View initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.wj);
		recyclerView.setHasFixedSize(true);
		adapter = new AppListAdapter(this, context, packages);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

		findViewById(R.id.m2).setOnClickListener(this);
		countText = (TextView) findViewById(R.id.cs);
		sizeText = (TextView) findViewById(R.id.wi);
		updateTexts();

		TextView textView = (TextView) findViewById(R.id.m3);
		textView.setText(ResourceUtils.getString3(R.string.tz));
		textView.setOnClickListener(this);

		recyclerView.setAdapter(adapter);
		updateListHeight();

		initialized = true;
		return null;
	}

	private void updateTexts() {
		if (null != countText) {
			// A null list counts as 0 apps; the formatted text is highlighted through AppUtils,
			// falling back to plain text when that returns null.
			String text = ResourceUtils.getFormattedString(R.string.ct, Integer.valueOf((packages != null) ? packages.size() : 0));
			SpannableString spString = AppUtils.highlightStarsWithStyle(text, R.color.a0, false);
			if (null != spString) {
				countText.setText(spString);
			} else {
				countText.setText(text);
			}
		}
		if (null != sizeText) {
			sizeText.setText(AppManager.getInstance().formatTotalSize(packages) + "");
		}
	}

	public void setPackages(List<InstalledPackageInfo> packages, String pageId) {
		this.pageId = pageId;
		if (this.packages == null) {
			this.packages = new ArrayList<InstalledPackageInfo>();
		}
		// Cleared and refilled in place so the adapter, which holds this same list, sees the new
		// entries; a null argument leaves the list empty.
		this.packages.clear();
		if (packages != null) {
			this.packages.addAll(packages);
		}

		if (initialized) {
			updateListHeight();
			// Setting the adapter again makes the RecyclerView rebind every row from the refilled
			// list.
			recyclerView.setAdapter(adapter);
		}
	}

	private void updateListHeight() {
		int packageSize = packages.size();
		// The list is sized for at most three rows: 5 packages give three rows' height, 2 give
		// two, none gives 0.
		int itemCount = packageSize <= 3 ? packageSize : 3;
		// Refreshing the texts here means each list change also updates the count and total size.
		updateTexts();
		ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
		layoutParams.height = itemCount * ResourceUtils.getDimensionPixelOffset2(R.dimen.ge);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m2:
				dismiss();

				// The confirm event is reported whether or not a confirm listener is set, and
				// before that listener runs.
				if (type == TYPE_PRIMARY) {
					PageEvent pageEvent = new PageEvent(pageId, "4011", "2", "5");
					DataReporter.getInstance().report(pageEvent);
				} else {
					PageEvent pageEvent = new PageEvent(pageId, "2019", "2", "5");
					DataReporter.getInstance().report(pageEvent);
				}

				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
				break;
			case R.id.m3:
				dismiss();
				// Unlike confirm, the cancel event is reported only when a cancel listener is set,
				// and only after it has run.
				if (cancelListener != null) {
					cancelListener.onCancel();

					if (type == TYPE_PRIMARY) {
						PageEvent pageEvent = new PageEvent(pageId, "4011", "1", "4");
						DataReporter.getInstance().report(pageEvent);
					} else {
						PageEvent pageEvent = new PageEvent(pageId, "2019", "1", "4");
						DataReporter.getInstance().report(pageEvent);
					}

				}
				break;
			default:
				break;
		}
	}

}
