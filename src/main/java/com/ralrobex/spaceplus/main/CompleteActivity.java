/*
 * Shows the screen that follows a cleanup. It fills a CompleteViewNew with recommendation entries
 * and with the freed size and unit from the launching intent, then gives it the fragment manager.
 */
package com.ralrobex.spaceplus.main;

import android.content.Intent;
import android.os.Bundle;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.view.complete.CompleteViewNew;
import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.ArrayList;

public class CompleteActivity extends BaseActivity {
	
	@ViewInject(id = R.id.f7)
	CompleteViewNew completeView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac);
		getActionBarSafe().setDisplayHomeAsUpEnabled(true);
		getActionBarSafe().setHomeButtonEnabled(true);
		Intent reportIntent = getIntent();
		setActionBarTitle(R.string.yy);

		// refresh runs before getDisplays so that the list is read only after the manager's
		// refresh.
		RecommendManager.getInstance().refresh();
		ArrayList<RecommendDisplayBean> orientationList = RecommendManager.getInstance().getDisplays("10001");
		completeView.setDisplayFlags(false, false);
		completeView.setmCommands(orientationList);
		if (reportIntent != null) {
			String releaseSize = reportIntent.getStringExtra("release_size");
			String releaseUnit = reportIntent.getStringExtra("release_unit");
			// getStringExtra returns null for a missing extra, and that null is passed on to the
			// view unchanged.
			completeView.setmCleanedValue(releaseSize);
			completeView.setmCleanedUnit(releaseUnit);
		}
		
		//填充垃圾清理完成 数据
		completeView.attachFragment(getSupportFragmentManager());
	}

}
