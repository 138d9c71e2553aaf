/*
 * Shows the files of one big-file junk group as a checkable list and sends the checked entries to
 * a clean engine after the user confirms a size dialog. start parks the group, engine and group
 * list in IntentDataStore; onCreate reads them back through initFromIntent, which ends the screen
 * if any is missing or empty, and otherwise unchecks every item, binds BigFilesAdapter, fills the
 * summary and registers with DeepCleanManager. DeepCleanManager calls back to update the checked
 * size and refresh after removals. onDestroy unregisters that listener and drops the stored data
 * once the activity is finishing.
 */
package com.ralrobex.spaceplus.junk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEventBuilder;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.view.statescalebtn.StateScaleButton;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManager;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManagerImpl;
import com.ralrobex.spaceplus.junk.deepclean.CleanListener;
import com.ralrobex.spaceplus.junk.deepclean.DeepCleanManager;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;
import com.ralrobex.spaceplus.junk.engine.util.JunkFileIntentBuilder;
import com.ralrobex.spaceplus.junk.view.JunkAdvancedSizeDialog;
import com.ralrobex.spaceplus.junk.view.JunkAdvancedSizeDialog$IJunkDialogAction;
import com.ralrobex.spaceplus.junk.view.JunkAdvancedSizeDialog$IJunkDialogSuggestAction;
import com.ralrobex.spaceplus.junk.view.JunkFileDialog;
import com.ralrobex.spaceplus.util.AppStateListener;
import com.ralrobex.spaceplus.util.AppStateMonitor;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.ToastUtils;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.io.File;
import java.util.List;
import com.ralrobex.spaceplus.util.intent.IntentDataStore;

/**
 * Implements CleanListener so DeepCleanManager can push size and removal updates while registered,
 * between initFromIntent and onDestroy.
 */
public class JunkAdvancedBigFilesActivity extends BaseActivity implements CleanListener {

	@ViewInject(id = R.id.go)
	RecyclerView recyclerView;

	@ViewInject(id = R.id.gn)
	TextView summaryView;

	@ViewInject(id = R.id.gi)
	StateScaleButton cleanButton;

	private BigFilesAdapter adapter;

	/**
	 * Starts as the TotalCheckedSize extra, is replaced by onSizeUpdated, and is what performClean
	 * hands to DeepCleanManager.cleanTitle.
	 */
	private long totalCheckedSize;
	/**
	 * The children list of groupTitle as getChildren returns it; showItemDialog positions index
	 * into it.
	 */
	List<JunkChildItem> childItems;

	private CleanManagerImpl junkEngine;

	private List<JunkGroupTitle> groupTitles;

	private JunkGroupTitle groupTitle;

	/**
	 * Changed only through adjustCheckedCount, which keeps it at zero or above; at zero
	 * showCleanConfirm shows a toast instead of the dialog.
	 */
	private int checkedCount = 0;

	/**
	 * Registered in onResume and removed in onPause, so it reports only while this screen is
	 * resumed.
	 */
	AppStateListener foregroundListener = new AppStateListener() {
		@Override
		public void onStateChanged() {
			DataReporter.getInstance().report(new PageEvent(getPageId(), "2026", "7", "2"));
			DeepCleanEventBuilder.DeepCleanAllEvent.reportDeepCleanAllEvent(DeepCleanEventBuilder.STYPE_BIG_FILE, "10");
		}
	};

	/**
	 * The group, engine and group list travel through IntentDataStore keyed to this intent, so
	 * their keys must match the ones read in initFromIntent; only the size goes as a plain extra.
	 */
	public static void start(Activity activity, int requestCode, CleanManager junkEngine, List<JunkGroupTitle> groupTitles, JunkGroupTitle groupTitle, long totalCheckedSize) {
		Intent intent = new Intent(activity, JunkAdvancedBigFilesActivity.class);
		IntentDataStore.getInstance().put("junkGroupTitle", groupTitle, intent);
		IntentDataStore.getInstance().put("JunkEngineWrapper", junkEngine, intent);
		IntentDataStore.getInstance().put("JunkGroupTitles", groupTitles, intent);
		intent.putExtra("TotalCheckedSize", totalCheckedSize);

		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initFromIntent, which uses the injected recyclerView,
		// summaryView and cleanButton.
		setContentView(R.layout.al);
		getActionBarSafe().setDisplayHomeAsUpEnabled(true);
		getActionBarSafe().setHomeButtonEnabled(true);
		initFromIntent();
		setActionBarTitle(R.string.gw);

	}

	private void initFromIntent() {
		Intent intent = getIntent();
		// Every lookup passes the launching intent, so the keys here must match those written in
		// start.
		Object group = IntentDataStore.getInstance().get("junkGroupTitle", intent);

		if (group != null) {
			groupTitle = (JunkGroupTitle) group;
			if (groupTitle != null) {
				childItems = groupTitle.getChildren();
			}
		}

		Object engine = IntentDataStore.getInstance().get("JunkEngineWrapper", intent);

		if (engine != null) {
			// An engine of any other CleanManager type is ignored, which leaves junkEngine null
			// and ends the screen below.
			if (engine instanceof CleanManagerImpl) {
				junkEngine = (CleanManagerImpl) engine;
			}
		}

		Object groups = IntentDataStore.getInstance().get("JunkGroupTitles", intent);

		if (groups != null) {
			groupTitles = (List<JunkGroupTitle>) groups;
		}

		totalCheckedSize = intent.getLongExtra("TotalCheckedSize", 0);

		// Returning here skips the adapter, the summary, the click listener and the
		// DeepCleanManager registration.
		if (junkEngine == null || groupTitle == null || childItems == null || childItems.size() == 0 || groupTitles == null || groupTitles.size() == 0) {
			finish();
			return;
		}
		// Every item starts unchecked, which matches checkedCount starting at zero.
		uncheckAll();
		adapter = new BigFilesAdapter(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(adapter);
		updateSummaryText();
		cleanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCleanConfirm();
				reportDeepCleanEvent("3");
			}
		});

		// Paired with unregisterListener in onDestroy.
		DeepCleanManager.registerListener(this);
	}

	/**
	 * Static, so it is set once by getPageId and shared by every instance.
	 */
	private static String pageId;

	//对childItems里面的checkbox进行处理
	private void uncheckAll() {
		if (childItems != null) {
			for (JunkChildItem appChild : childItems) {
				if (appChild.isChildChecked) {
					appChild.toggleChildChecked();
				}
			}
		}
	}

	final void showCleanConfirm() {
		if (childItems == null || childItems.size() == 0) {
			return;
		}
		if (checkedCount == 0) {
			ToastUtils.show(ResourceUtils.getString3(R.string.pi));
			return;
		}
		// This local shadows the field and is summed here from the checked children; for example
		// checked items of 10 MB and 5 MB give 15 MB for the dialog text.
		long totalCheckedSize = 0L;

		for (JunkChildItem item : childItems) {
			if (item.isChildChecked) {
				totalCheckedSize += item.size;
			}
		}
		final JunkAdvancedSizeDialog dialog = new JunkAdvancedSizeDialog(context);
		dialog.setSuggestStr(ResourceUtils.getString3(R.string.o0));
		dialog.setOkStr(ResourceUtils.getString3(R.string.f8));
		dialog.setJunkSize(StringUtils.format(this.getResources().getString(R.string.h1),
				new Object[]{SizeFormatter.formatSize(totalCheckedSize)}));
		dialog.setmDialogAction(new JunkAdvancedSizeDialog$IJunkDialogAction() {
			@Override
			public void ok() {
				// Only the ok button cleans; both buttons send a page event.
				performClean();

				PageEvent pageEvent = new PageEvent(getPageId(), "2022", "1", "2");
				DataReporter.getInstance().report(pageEvent);
			}

			@Override
			public void cancle() {
				PageEvent pageEvent = new PageEvent(getPageId(), "2022", "2", "2");
				DataReporter.getInstance().report(pageEvent);
				reportDeepCleanEvent("7");
			}
		});
		DialogUtils.show(dialog);
	}

	/**
	 * cleanTitle's result is read as the saved size (a Long) at index 0 and the JunkInfo list at
	 * index 1; nothing is cleaned or toasted when the engine is null or the list is empty.
	 */
	final void performClean() {
		Object[] objects = DeepCleanManager.cleanTitle(totalCheckedSize, groupTitle);
		if (objects.length >= 0) {
			List<JunkInfo> cleanItems = (List<JunkInfo>) objects[1];
			long totalSaveSize = (Long) objects[0];
			if (junkEngine != null && cleanItems.size() > 0) {
				adapter.notifyDataSetChanged();
				junkEngine.setScanType(2);
				// The toast shows the number of items in the list and the formatted saved size.
				junkEngine.cleanJunk(cleanItems);
				ToastUtils.show(StringUtils.format(ResourceUtils.getString3(R.string.oa), cleanItems.size(), SizeFormatter.formatSize(totalSaveSize)));
			}
		}
	}

	private void updateSummaryText() {
		StringBuffer buffer = new StringBuffer();
		String[] desc = new String[2];
		// splitSize writes two parts of the group size into desc; they are joined for the text and
		// measured for the coloured span.
		SizeFormatter.splitSize(groupTitle.size, desc);
		buffer.append(StringUtils.format(this.getResources().getString(R.string.nx),
				new Object[]{desc[0] + desc[1]}));
		//标题中垃圾大小颜色特殊处理
		SpannableString spanStr = new SpannableString(buffer);
		// The size span runs from the first place desc[0] appears through the length of both
		// parts, with the text before and after it coloured alike.
		int start = buffer.indexOf(desc[0]);
		int end = start + desc[0].length() + desc[1].length();
		spanStr.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.p5)),
				0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.h1)),
				start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.p5)),
				end, buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		summaryView.setText(spanStr);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The stored data is kept when the activity is only being recreated, so initFromIntent can
		// read it again from the same intent.
		if (isFinishing()) {
			IntentDataStore.getInstance().remove(getIntent());
		}
		DeepCleanManager.unregisterListener(this);
	}

	/**
	 * For example a count of 1 with a delta of -3 becomes -2, is clamped to 0 and disables the
	 * clean button.
	 */
	void adjustCheckedCount(int delta) {
		checkedCount += delta;
		if (checkedCount <= 0) {
			checkedCount = 0;
			cleanButton.setEnabled(false);
		} else {
			cleanButton.setEnabled(true);
		}

	}

	@Override
	public void onSizeUpdated(long size) {
		totalCheckedSize = size;
	}

	@Override
	public void onTypeUpdated(int checkedCount) {

	}

	@Override
	public void onItemRemoved(int position, int removeCount) {
		adapter.notifyDataSetChanged();
		updateSummaryText();
		adjustCheckedCount(-removeCount);
	}

	@Override
	public void onTypeCleaned(int type) {

	}

	@Override
	protected boolean interceptBackPress() {
		// Both back paths finish the screen and return true; they differ only in which event cases
		// are reported.
		return finishWithReport(false);
	}

	@Override
	public boolean handleBackPressed() {
		return finishWithReport(true);
	}

	private boolean finishWithReport(boolean isBackButton) {
		if (isBackButton) {
			reportPage("6");
			reportDeepCleanEvent("9");
		} else {
			reportPage("5");
			reportDeepCleanEvent("8");
		}

		finish();
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		AppStateMonitor.getInstance().register(foregroundListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		AppStateMonitor.getInstance().unregister(foregroundListener);
	}

	final void showItemDialog(int position) {
		// The item's path is read once and shared by the ok button and the suggestion link, which
		// both open the file; the link also dismisses the dialog itself.
		final JunkChildItem childItem = childItems.get(position);
		if (childItem != null) {
			final JunkAdvancedSizeDialog dialog = new JunkAdvancedSizeDialog(context);
			final String dataPath = childItem.junkInfo.getAppJunkInfo().getPath();
			dialog.setSuggestStr(buildSuggestHtml(ResourceUtils.getString3(R.string.rj), dataPath));
			dialog.setTitleStr("" + childItem.title);
			dialog.setBtnOkColor(R.color.pe);
			dialog.setOkStr(ResourceUtils.getString3(R.string.o4));
			dialog.setJunkSize(StringUtils.format(this.getResources().getString(R.string.h1),
					new Object[]{SizeFormatter.formatSize(childItem.size)}));
			dialog.setmDialogAction(new JunkAdvancedSizeDialog$IJunkDialogAction() {
				@Override
				public void ok() {
					openFileItem(dataPath);
				}

				@Override
				public void cancle() {

				}
			});
			dialog.setSuggestAction(new JunkAdvancedSizeDialog$IJunkDialogSuggestAction() {
				@Override
				public void onSuggestClick() {
					openFileItem(dataPath);
					dialog.dismiss();
				}
			});
			DialogUtils.show(dialog);
			// Reported after the dialog is shown, only when the item at that position is non-null.
			reportPage("4");
		}
	}

	private void openFileItem(String path) {
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			String typeName = JunkFileIntentBuilder.getMimeType(file.getName());
			// A wildcard MIME type gives no viewer to launch, so the path is shown in
			// JunkFileDialog instead.
			if (typeName.equalsIgnoreCase("*/*")) {
				final JunkFileDialog junkFileDialog = new JunkFileDialog(context);
				junkFileDialog.setmFilePath(file.getPath());
				DialogUtils.show(junkFileDialog);

			} else {
				// Any other type is opened through an intent built from the path and that type.
				Intent localIntent = JunkFileIntentBuilder.buildIntent(path, typeName);
				ActivityUtil.startActivitySafely(context, localIntent);

			}

		}
	}
	/**
	 * Puts the title and the detail in two font tags, each coloured by the value getColor2
	 * returns, with a space after the title.
	 */
	public String buildSuggestHtml(String title, String detail) {
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		sb.append("<body>");
		sb.append("<font color=" + ResourceUtils.getColor2(R.color.pi) + ">" + title + " " + "</font>");
		sb.append("<font color=" + ResourceUtils.getColor2(R.color.pf) + ">" + detail + "</font>");
		sb.append("</body>");
		sb.append("</html>");
		return sb.toString();
	}
	public static String getPageId() {
		// Set on first call and returned unchanged afterwards.
		if (pageId == null) {
			pageId = "2009";
		}
		return pageId;
	}


	void reportPage(String caseId) {
		// Only the case id varies; the other event fields are fixed.
		DataReporter.getInstance().report(new PageEvent(getPageId(), "2026", caseId, "2"));
	}

	@Override
	protected void onStopHook() {
		super.onStopHook();
	}

	//一键加速大文件清理事件上报
	private void reportDeepCleanEvent(String evt_case) {
		// Every deep-clean event here uses the big-file subtype; the case ids passed are 3 for the
		// clean click, 7 for cancel, 8 and 9 for the two back paths and 10 from the foreground
		// listener.
		DeepCleanEventBuilder.DeepCleanAllEvent.reportDeepCleanAllEvent(DeepCleanEventBuilder.STYPE_BIG_FILE, evt_case);
	}
}
