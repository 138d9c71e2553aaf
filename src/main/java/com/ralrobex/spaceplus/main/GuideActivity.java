/*
 * Runs the first-launch guide, which shows up to three pages in a ViewPager above a row of
 * indicator images. The selected page's indicator is disabled, and the row hides on the third
 * page. Swipes arrive through onPageSelected and indicator taps through PageClickListener; both
 * end in updateIndicators, which keeps currentPage. The third page holds a start button, which
 * opens MainActivity, stores that the guide was shown and finishes, and a privacy link. On
 * creation it also asks the launcher for a shortcut. It reports page views, time on screen, back
 * presses and the shortcut result.
 */
package com.ralrobex.spaceplus.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.ShortCutEvent;
import com.ralrobex.spaceplus.main.adapter.ViewListPagerAdapter;
import com.ralrobex.spaceplus.setting.privacy.PrivacyActivity;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.LauncherUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.util.ArrayList;
import com.ralrobex.spaceplus.util.TimeRecorder;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private static String TAG = GuideActivity.class.getSimpleName();

	@ViewInject(id = R.id.eh)
	private ViewPager viewPager;
	private ViewListPagerAdapter pagerAdapter;
	private ArrayList<View> pageViews;
	private ImageView[] indicators;
	private LinearLayout indicatorLayout;
	/**
	 * Index of the page whose indicator is disabled; handleBackPressed reads it to choose the
	 * analytics event.
	 */
	private int currentPage;
	/**
	 * Both are taken from the third page in initPages, and their clicks go to onClick.
	 */
	private Button nextButton;
	private TextView privacyLink;

	/**
	 * One listener is shared by every indicator image; it reads the image's tag to know which page
	 * to show.
	 */
	View.OnClickListener pageClickListener = new PageClickListener(this);

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.g4);

		/* 初始化屏幕布局 */
		initPages();
		// setupIndicators sizes its array from pageViews, so it must run after initPages.
		setupIndicators();
		createShortcut();

		// Reported once per creation; the page-time event in onStopHook uses the same first two
		// arguments.
		PageEvent pageEvent = new PageEvent("1004", "1001", "", "1");
		DataReporter.getInstance().report(pageEvent);

	}

	/***
	 * 初始化屏幕布局
	 */
	private void initPages() {
		LayoutInflater layoutInflater = getLayoutInflater();
		View view_page1 = null;
		View view_page2 = null;
		View view_page3 = null;
		// All three pages inflate the same layout and differ only in image and texts. An exception
		// skips the rest of this block, and only the pages inflated before it are kept below.
		try {
			view_page1 = layoutInflater.inflate(R.layout.dg, null);
			((ImageView) view_page1.findViewById(R.id.pr)).setImageResource(R.drawable.l8);
			((TextView) view_page1.findViewById(R.id.ps)).setText(ResourceUtils.getString3(R.string.k7));
			((TextView) view_page1.findViewById(R.id.pt)).setText(ResourceUtils.getString3(R.string.k8));

			view_page2 = layoutInflater.inflate(R.layout.dg, null);
			((ImageView) view_page2.findViewById(R.id.pr)).setImageResource(R.drawable.l9);
			((TextView) view_page2.findViewById(R.id.ps)).setText(ResourceUtils.getString3(R.string.k9));
			((TextView) view_page2.findViewById(R.id.pt)).setText(ResourceUtils.getString3(R.string.k_));

			view_page3 = layoutInflater.inflate(R.layout.dg, null);
			((ImageView) view_page3.findViewById(R.id.pr)).setImageResource(R.drawable.l_);
			// The third page's texts depend on the BuildInfo.isXu build check.
			if (BuildInfo.isXu()) {
				((TextView) view_page3.findViewById(R.id.ps)).setText(ResourceUtils.getString3(R.string.a2n));
				((TextView) view_page3.findViewById(R.id.pt)).setText(ResourceUtils.getString3(R.string.ka));
			} else {
				((TextView) view_page3.findViewById(R.id.ps)).setText(ResourceUtils.getString3(R.string.kb));
				((TextView) view_page3.findViewById(R.id.pt)).setText(ResourceUtils.getString3(R.string.kc));
			}
			nextButton = ((Button) view_page3.findViewById(R.id.j_));
			privacyLink = ((TextView) view_page3.findViewById(R.id.ja));

			nextButton.setVisibility(View.VISIBLE);
			privacyLink.setVisibility(View.VISIBLE);
			nextButton.setOnClickListener(this);
			privacyLink.setOnClickListener(this);
			String str1 = ResourceUtils.getString3(R.string.yb);
			String str2 = ResourceUtils.getString3(R.string.y_);
			String str3 = ResourceUtils.getString3(R.string.yc);
			String str4 = ResourceUtils.getString3(R.string.ya);

			// Builds HTML with four font spans, the first in one color and the other three in
			// another. Every text but the last is followed by a space, and Html.fromHtml turns the
			// string into styled text for the link.
			String str5 = "<html><body>" + "<font color=" + ResourceUtils.getColor2(R.color.rz) + ">" + str1 + " " + "</font>" + "<font color="
					+ ResourceUtils.getColor2(R.color.fs) + ">" + str2 + " " + "</font>" + "<font color=" + ResourceUtils.getColor2(R.color.fs) + ">" + str3
					+ " " + "</font>" + "<font color=" + ResourceUtils.getColor2(R.color.fs) + ">" + str4 + "</font>" + "</body></html>";
			privacyLink.setText(Html.fromHtml(str5));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The null checks drop any page whose inflation failed, so the list holds zero to three
		// views in page order.
		pageViews = new ArrayList<View>();
		if (view_page1 != null)
			pageViews.add(view_page1);
		if (view_page2 != null)
			pageViews.add(view_page2);
		if (view_page3 != null)
			pageViews.add(view_page3);
		// 填充ViewList
		pagerAdapter = new ViewListPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Expects the indicator layout to have at least as many ImageView children as there are pages,
	 * matched by position. Each child is tagged with its index so that PageClickListener can find
	 * the page.
	 */
	private void setupIndicators() {
		indicatorLayout = (LinearLayout) findViewById(R.id.xw);
		indicators = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setOnClickListener(pageClickListener);
			indicators[i].setTag(Integer.valueOf(i));
		}
		// Page 0 starts selected, so its indicator starts disabled while the others are enabled.
		currentPage = 0;
		indicators[currentPage].setEnabled(false);
	}

	/**
	 * Ignores indices outside the page list. Otherwise, moving the pager also fires
	 * onPageSelected.
	 */
	final void setPage(int paramInt) {
		if ((paramInt < 0) || (paramInt >= pageViews.size())) {
			return;
		}
		viewPager.setCurrentItem(paramInt);
	}

	final void updateIndicators(int paramInt) {
		// Returns early for an out-of-range index or for the page already current. A tap therefore
		// changes state only once, though it reaches here twice: once through onPageSelected and
		// once from PageClickListener. Example: on page 0, tapping indicator 1 disables indicator
		// 1, enables indicator 0 and sets currentPage to 1.
		if ((paramInt < 0) || (paramInt > -1 + pageViews.size()) || (currentPage == paramInt)) {
			return;
		}
		indicators[paramInt].setEnabled(false);
		indicators[currentPage].setEnabled(true);
		currentPage = paramInt;
		// Visibility 8 is View.GONE and 0 is View.VISIBLE, so the indicator row is hidden on the
		// third page and shown on the others.
		if (paramInt == 2) {
			indicatorLayout.setVisibility(8);
			return;
		}

		indicatorLayout.setVisibility(0);

	}

	@Override
	protected void onStopHook() {
		super.onStopHook();

		// Each time the activity stops, it reports the value of getElapsedTime from the base class
		// as a string.
		PageTimeEvent pageEvent = new PageTimeEvent("1004", "1001", String.valueOf(getElapsedTime()));
		DataReporter.getInstance().report(pageEvent);
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		// Start button: it launches MainActivity and finishes the guide, so pressing back there
		// does not come back here. Before finishing, it sets MainActivity's static
		// shouldReportStart and pageId and stores the version name and the guide-shown flag in
		// CloudControlPrefs.
		case R.id.j_:
			ActivityLauncher.startActivity(this, new Intent(this, MainActivity.class));
			MainActivity.shouldReportStart = true;
			GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("Start"));
			PageEvent pageEvent = new PageEvent("1004", "1001", "1", "2");
			DataReporter.getInstance().report(pageEvent);

			MainActivity.pageId = "1001";
			CloudControlPrefs.getInstance().setLastVersionName(BuildInfo.getVersionName());

			CloudControlPrefs.getInstance().setHaveShowGuide(true);
			finish();
			return;
		// Privacy link: it opens PrivacyActivity without finishing, so pressing back returns to
		// the guide.
		case R.id.ja:

			Intent intent = new Intent();
			intent.setClass(this, PrivacyActivity.class);
			PageEvent pageEvent1 = new PageEvent("1004", "1001", "2", "2");
			DataReporter.getInstance().report(pageEvent1);
			startActivity(intent);
			break;
		default:
			return;
		}

	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	@Override
	public void onPageSelected(int paramInt) {
		updateIndicators(paramInt);
	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {
	}

	@Override
	public boolean handleBackPressed() {
		// Sends one analytics event chosen by the current page, then hands the back press to the
		// base class; any other page value sends nothing.
		if (0 == currentPage) {
			AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("9,1,1"));
		} else if (1 == currentPage) {
			AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("9,1,2"));
		} else if (2 == currentPage) {
			AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("9,1,3"));
		}

		return super.handleBackPressed();
	}

	private void createShortcut() {
		ShortCutEvent s = null;
		try {
			TimeRecorder.start("createShortcut");
			// The INSTALL_SHORTCUT broadcast asks the launcher to add a home-screen icon that
			// opens SplashActivity as a main launcher entry.
			Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			// 快捷方式名称
			String title = getResources().getString(R.string.a08);
			Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.mipmap.b);
			Intent launcherIntent = new Intent(this, SplashActivity.class);
			launcherIntent.setAction(Intent.ACTION_MAIN);
			launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			shortcutIntent.putExtra("duplicate", false); // 不允许重复创建
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
			// The broadcast is skipped when LauncherUtils finds a shortcut with this title and
			// intent, and that path is still reported as success.
			if (!LauncherUtils.isShortcutExists(this, title, launcherIntent)) {
				// 发送广播通知系统添加快捷方式
				sendBroadcast(shortcutIntent);
			}
			TimeRecorder.stop("createShortcut");
			// The result is reported either way: "1" on success, "2" if anything threw.
			// TimeRecorder.stop is skipped on a throw.
			s = new ShortCutEvent(AppUtils.getDefaultLauncherPackage(), "1");
		} catch (Exception e) {

			e.printStackTrace();
			s = new ShortCutEvent(AppUtils.getDefaultLauncherPackage(), "2");
		}
		// Reporting sits outside the try, so one ShortCutEvent is sent whichever branch ran.
		DataReporter.getInstance().report(s);
	}

}
