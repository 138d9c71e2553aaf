/*
 * Supplies the shared frame layout g7 and its three ViewStubs. It inflates the subclass layout
 * into the base stub during onCreate, so contentView exists before any subclass code after
 * super.onCreate. Subclasses then call showContent or showEmpty. Clicks on the empty view's text
 * are forwarded to onEmptyActionClick.
 */
package com.ralrobex.spaceplus.setting.history;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralsadex.mig.commonframework.config.BuildInfo;

/**
 * Base activity that switches between the content layout from getLayoutId and a lazily inflated empty
 * view.
 */
public abstract class LoadDataActivity extends BaseActivity {

	ViewStub baseStub;
	ViewStub loadingStub;
	ViewStub emptyStub;

	View contentView;
	View emptyView;
	View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.g7);
		baseStub = (ViewStub) findViewById(R.id.xx);
		loadingStub = (ViewStub) findViewById(R.id.xy);
		emptyStub = (ViewStub) findViewById(R.id.xz);
		final int layoutId = getLayoutId();
		// A non-positive id throws only in test builds. Other builds pass it straight to
		// setLayoutResource.
		if (layoutId <= 0 && BuildInfo.isTestBuild()) {
			throw new RuntimeException("activity have no layout");
		}
		baseStub.setLayoutResource(layoutId);
		contentView = baseStub.inflate();
	}

	protected void showContent() {
		// Skips view changes once the activity is finishing.
		if (!isFinishing()) {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			contentView.setVisibility(View.VISIBLE);
		}
	}

	protected void showEmpty() {
		if (!isFinishing()) {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			contentView.setVisibility(View.GONE);
			// A ViewStub can inflate only once, so the result is cached in emptyView and later
			// calls just make it visible again.
			if (emptyView == null) {
				View view = emptyStub.inflate();
				TextView tvEmpty = (TextView) view.findViewById(R.id.y3);
				tvEmpty.setOnClickListener(actionClickListener);
				emptyView = view;
			}
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Created as a field initializer, so it exists before onCreate wires it to the empty view.
	 */
	View.OnClickListener actionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onEmptyActionClick();
		}
	};

	protected abstract int getLayoutId();
	protected abstract void onEmptyActionClick();
}
