/*
 * Loads whitelist entries off the main thread and builds the activity's groups, then refreshes the
 * activity on the main thread. Each non-empty source becomes one group, and the groups are
 * appended in a fixed order. The task writes straight into the activity's processes and groups
 * lists, which the activity reads once onPostExecute has run.
 */
package com.ralrobex.spaceplus.setting.whitelist;

import android.os.AsyncTask;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.db.whitelist.CacheWhiteListItem;
import com.ralrobex.spaceplus.base.db.whitelist.JunkApkWhiteListItem;
import com.ralrobex.spaceplus.base.db.whitelist.ResidualFileEntry;
import com.ralrobex.spaceplus.base.db.whitelist.CacheWhiteListManager;
import com.ralrobex.spaceplus.base.db.whitelist.JunkApkWhiteListManager;
import com.ralrobex.spaceplus.base.db.whitelist.ResidualWhiteListManager;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.setting.whitelist.bean.WhiteListGroupTitle;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台加载白名单数据并按类型分组
 */
class LoadDataTask extends AsyncTask<Void, Void, Void> {
	final WhiteListActivity activity;

	LoadDataTask(WhiteListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on a worker thread, so it must not touch views; it fills the activity's lists, and the
	 * views are updated later in onDataLoaded.
	 */
	protected Void loadInBackground(Void... params) {
		List<CacheWhiteListItem> junk = CacheWhiteListManager.getInstance()
				.getAll();
		List<ResidualFileEntry> advanced = ResidualWhiteListManager
				.getInstance().getAll();
		List<JunkApkWhiteListItem> apkList = JunkApkWhiteListManager.getInstance().getAll();
		// The activity's processes field is replaced here from the worker thread.
		activity.processes = ProtectRules.getInstance().getWhiteList();
		// Each protected process is copied into a new model carrying only its package name and
		// label.
		List<ProcessModel> runings = new ArrayList<ProcessModel>();
		for (ProcessModel p : activity.processes) {
			ProcessModel model = new ProcessModel();
			model.setPkgName(p.getPackageName());
			model.setLabel(p.getLabel());
			runings.add(model);
		}
		// Group flags are 0, 1, 3 and 5 in this order, so group positions follow the order of
		// these checks; an empty source adds no group at all.
		if (junk != null && junk.size() > 0) {
			WhiteListGroupTitle name = new WhiteListGroupTitle();
			name.groupName = ResourceUtils.getString3(R.string.of);
			name.groupFlag = 0;
			// addChildren takes ProcessModel subtypes, so each whitelist item type here must
			// extend ProcessModel for this to compile.
			activity.addChildren(junk, name);
			activity.groups.add(name);
		}
		if (advanced != null && advanced.size() > 0) {
			WhiteListGroupTitle name = new WhiteListGroupTitle();
			name.groupName = ResourceUtils
					.getString3(R.string.q0);
			name.groupFlag = 1;
			activity.addChildren(advanced, name);
			activity.groups.add(name);
		}
		if (apkList != null && apkList.size() > 0) {
			WhiteListGroupTitle name = new WhiteListGroupTitle();
			name.groupName = ResourceUtils
					.getString3(R.string.rf);
			name.groupFlag = 3;
			activity.addChildren(apkList, name);
			activity.groups.add(name);
		}
		// runings is never null, so only the size test can skip this group.
		if (runings != null && runings.size() > 0) {
			WhiteListGroupTitle name = new WhiteListGroupTitle();
			name.groupName = ResourceUtils.getString3(R.string.pz);
			name.groupFlag = 5;
			activity.addChildren(runings, name);
			activity.groups.add(name);
		}
		NLog.i("YYY", String.valueOf(junk));
		NLog.i("YYY", String.valueOf(advanced));
		NLog.i("YYY", String.valueOf(apkList));
		NLog.i("YYY", runings.toString());
		return null;
	}

	/**
	 * Runs on the main thread via onPostExecute, so it can update the views.
	 */
	protected void onDataLoaded(Void v) {
		NLog.d(WhiteListActivity.TAG, "LoadDataTask datas = %s", activity.dbItems);
		activity.refreshView();
	}

	/**
	 * AsyncTask entry points delegate to the two named methods, so the load and update steps read
	 * apart from the framework hooks.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Void v) {
		onDataLoaded(v);
	}
}
