/*
 * Shows past cleanup records. It reads the "historydata" string set from the "history"
 * SharedPreferences, parses it into HistoryAddBean entries, and shows them in an expandable
 * RecyclerView with sticky group headers. onCreate fills the list before asking LoadDataActivity
 * to show either the content or the empty view. Page events go to DataReporter on start, back and
 * stop. The empty-state action leads either to the permission screen or to the junk screen, and
 * then finishes this one.
 */
package com.ralrobex.spaceplus.setting.history;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.setting.PermissionRequestActivity;
import com.ralrobex.spaceplus.setting.history.adapter.HistoryAdapter;
import com.ralrobex.spaceplus.setting.history.bean.HistoryAddBean;
import com.ralrobex.spaceplus.setting.history.sync.HistoryManager;
import com.ralrobex.spaceplus.setting.history.view.sticky.StickyHeaderDecoration;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.PermissionUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HistoryActivity extends LoadDataActivity {

	private static final String TAG = HistoryActivity.class.getName();
	private RecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBarSafe().setDisplayHomeAsUpEnabled(true);
		getActionBarSafe().setHomeButtonEnabled(true);
		initRecyclerView();
		// Must come after initRecyclerView, because loadHistory sets the adapter on recyclerView.
		if (loadHistory()) {
			showContent();
		} else {
			showEmpty();
		}
		setActionBarTitle(R.string.s_);
	}

	@Override
	protected void onStart() {
		super.onStart();
		//统计
		PageEvent pageEvent = new PageEvent("5019", "5002", "", "1");
		DataReporter.getInstance().report(pageEvent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reports the same leave and re-entry pair as handleBackPressed.
		PageEvent pageEvent = new PageEvent("5019", "5002", "1", "2");
		DataReporter.getInstance().report(pageEvent);
		PageEvent pageEvent1 = new PageEvent("5002", "5019", "", "1");
		DataReporter.getInstance().report(pageEvent1);

	}

	@Override
	public boolean handleBackPressed() {
		PageEvent pageEvent = new PageEvent("5019", "5002", "1", "2");
		DataReporter.getInstance().report(pageEvent);
		PageEvent pageEvent1 = new PageEvent("5002", "5019", "", "1");
		DataReporter.getInstance().report(pageEvent1);

		return super.handleBackPressed();
	}

	@Override
	protected void onStopHook() {
		super.onStopHook();
		//统计
		PageTimeEvent pageTimeEvent = new PageTimeEvent("5019", "5002", String.valueOf(getElapsedTime()));
		DataReporter.getInstance().report(pageTimeEvent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ag;
	}

	@Override
	protected void onEmptyActionClick() {
		//统计
		PageEvent pageEvent = new PageEvent("5019", "5002", "2", "2");
		DataReporter.getInstance().report(pageEvent);
		// Both branches call finish, so going back from the next screen does not return to this
		// empty history.
		if (!PermissionUtils.isPermissionGranted()) {
			ActivityLauncher.startActivity(context, PermissionRequestActivity.class, "5002");
			finish();
		} else {
			// These static fields are set before the launch, so they hold this page's values by
			// the time JunkActivity starts.
			JunkActivity.pageId = "5002";
			JunkActivity.sourceId = "8";
			ActivityLauncher.startActivity(context, JunkActivity.class);
			finish();
		}
	}

	private void initRecyclerView() {
		recyclerView = (RecyclerView) findViewById(R.id.fz);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	/**
	 * Returns true only when the stored set is non-empty. For an empty set, no adapter or
	 * decoration is attached, and the caller shows the empty view.
	 */
	public boolean loadHistory() {
		boolean flag = false;
		SharedPreferences sharedPrefernce = getSharedPreferences(
				"history", 0);
		Set<String> strings = sharedPrefernce.getStringSet(
				"historydata", new HashSet<String>());
		if (strings.size() != 0) {
			// Each stored string becomes one HistoryAddBean. The result is then sorted by that
			// class's compareTo and reversed.
			List<HistoryAddBean> historyList = HistoryManager.parseHistorySet(strings, HistoryAddBean.class);
			Collections.sort(historyList); // 排序后集合元素必须实现Comparable接口
			Collections.reverse(historyList); // 将集合进行反序
			final HistoryAdapter adapter = new HistoryAdapter(this, historyList);
			recyclerView.setAdapter(adapter);
			//sticky header recycler view
			StickyHeaderDecoration decor = new StickyHeaderDecoration(adapter);
			recyclerView.addItemDecoration(decor);
			flag = true;
		}
		return flag;
	}

}
