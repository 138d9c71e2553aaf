/*
 * Shows intercepted notifications in a swipe list and lets the user dismiss them one at a time or
 * clear them all, after which a completion view with recommendations appears. refreshList copies
 * entities from NotifyDataCenter into the adapter and adds a trailing placeholder row. Swipes and
 * the refresh button animate rows out and then delete the matching data. NotifyInterceptSubscriber
 * reruns refreshList on topic events. The processing flag blocks refreshes from the subscriber and
 * from the settings result while a clear-all runs, until onNewIntent resets it. pageType records
 * which state is on screen, and getStateCode turns it into the code many reported events carry.
 */
package com.ralrobex.spaceplus.notify.intercept;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.base.view.complete.CompleteViewNew;
import com.ralrobex.spaceplus.base.view.complete.RecommendListener;
import com.ralrobex.spaceplus.base.view.statescalebtn.StateScaleButton;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.notify.data.NotifyDataCenter;
import com.ralrobex.spaceplus.notify.data.model.NotifyEntity;
import com.ralrobex.spaceplus.notify.guide.NotifyGuideActivity;
import com.ralrobex.spaceplus.notify.setting.SettingActivity;
import com.ralrobex.spaceplus.notify.intercept2.NotifyListenerChecker;
import com.ralrobex.spaceplus.notify.view.OnMenuItemClickListener;
import com.ralrobex.spaceplus.notify.view.OnMenuOpenListener;
import com.ralrobex.spaceplus.notify.view.OnViewTouchListener;
import com.ralrobex.spaceplus.notify.view.SwipeMenu;
import com.ralrobex.spaceplus.notify.view.SwipeMenuCreator;
import com.ralrobex.spaceplus.notify.view.SwipeMenuItem;
import com.ralrobex.spaceplus.notify.view.SwipeMenuListView;
import com.ralrobex.spaceplus.setting.feedback.FeedbackActivity;
import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.AnimationUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.notification.NotificationCenter;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.util.ArrayList;
import java.util.List;

public class NotifyInterceptActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView
		.OnItemClickListener {

	private static final String TAG7 = NotifyInterceptActivity.class.getSimpleName();

	@ViewInject(id = R.id.h9) SwipeMenuListView listView;

	@ViewInject(id = R.id.h_) StateScaleButton refreshButton;

	@ViewInject(id = R.id.h7) RelativeLayout emptyLayout;

	private View emptyStubView;
	// 显示开启/关闭图标
	private ImageView switchIcon;
	@ViewInject(id = R.id.hc) private CompleteViewNew completeView;

	MenuItem clearMenuItem;

	MenuItem feedbackMenuItem;

	NotifyListAdapter adapter;

	private View guideView;

	/**
	 * Id given to the trailing placeholder row; onItemClick and animateItemAt recognise the
	 * placeholder only by this value, so no real entity may use it.
	 */
	int placeholderId = -1000;

	/**
	 * Created with the activity and used for the staggered clear-all animations and for the
	 * subscriber's posted refreshes; onDestroy empties its queue.
	 */
	Handler handler = new Handler();

	/**
	 * 是否正在执行一键清理
	 */
	boolean processing = false;

	/**
	 * Stays true until the list's first touch callback, so scroll callbacks caused by the initial
	 * layout are not reported.
	 */
	boolean initialLoad = true;

	/**
	 * 0 is the empty stub, 1 the enable guide, 2 the list, 3 and 4 the completion view with
	 * default or no recommendations; set by refreshList, showEmptyState and loadRecommendations.
	 */
	private int pageType;

	private final int defaultType = 1;

	/**
	 * 标注数据是否发生改变
	 */
	volatile boolean dataChanged;

	/**
	 * Number of real entities from the last refreshList, without the placeholder; 0 when the store
	 * is empty.
	 */
	private int entityCount;

	/**
	 * Guards the adapter's entity list between refreshList and the swipe-removal callback.
	 */
	Object lock = new Object();

	/**
	 * Shared page id read through getPageId(), which turns null into "", so events never carry a
	 * null page id.
	 */
	public static String pageId;

	/**
	 * One-shot flags, so the first scroll and the first reach of the list's end are each reported
	 * once per activity.
	 */
	private volatile boolean scrollReported;

	private volatile boolean scrollEndReported;

	/**
	 * Only reacts when the junk cleaner is chosen from the completion view, setting that screen's
	 * page id before reporting the choice.
	 */
	RecommendListener completeListener = new RecommendListener() {
		@Override
		public void onRecommendsChanged(List<RecommendDisplayBean> commands) {

		}

		@Override
		public void onItemTypeSelected(Class clazz) {
			if (clazz == JunkActivity.class) {
				JunkActivity.pageId = "7007";
				PageEvent pageEvent = new PageEvent("7006", "7007", "2", "2");
				DataReporter.getInstance().report(pageEvent);

			}
		}

	};

	private ArrayList<RecommendDisplayBean> recommendList;

	/**
	 * Holds this activity; it is registered in onCreate and unregistered in onDestroy.
	 */
	private NotifyInterceptSubscriber subscriber =new NotifyInterceptSubscriber(this);

	/**
	 * setupList must run before refreshList because refreshList writes into the adapter it
	 * creates. The second event reports entityCount, which refreshList has just set.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at);
		setActionBarTitle(R.string.st);
		getActionBarSafe().setDisplayHomeAsUpEnabled(true);
		getActionBarSafe().setHomeButtonEnabled(true);

		setupList();
		refreshList();
		registerNotifyEvent();
		completeView.setVisibility(View.GONE);
		refreshButton.setOnClickListener(this);
		PageEvent pageEvent = new PageEvent(getPageId(), getStateCode(), "", "1");
		DataReporter.getInstance().report(pageEvent);
		pageEvent = new PageEvent(getPageId(), getStateCode(), "7",
				"1", String.valueOf(entityCount));
		DataReporter.getInstance().report(pageEvent);
	}


	/**
	 * An intent with notifyKey "1" that arrives after a clear-all puts the screen back into list
	 * mode: it hides the completion view, shows the clear menu item again and reloads from the
	 * data center. It then clears processing so refreshes run again. Any other intent, or one
	 * arriving when no clear-all has run, changes nothing.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			String str = intent.getStringExtra("notifyKey");
			if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("1")) {
				if (processing) {
					completeView.setVisibility(View.GONE);
					clearMenuItem.setVisible(true);
					listView.setRefresh(true);
					adapter.setAlwaysInflate(true);
					refreshList();
					//重置标注
					processing = false;
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume makes the same check, so the first-click flag is false after the first visit to
		// this screen.
		if (NotifyDataCenter.getInstance().isFirstClick(context)) {
			NotifyDataCenter.getInstance().setFirstClick(context, false);
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Clearing first keeps a repeated call from adding the inflated items twice.
		menu.clear();
		getMenuInflater().inflate(R.menu.i, menu);
		clearMenuItem = menu.findItem(R.id.a2y);
		feedbackMenuItem = menu.findItem(R.id.a2z);
		return true;
	}

	private void setupList() {

		adapter = new NotifyListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Each row gets one swipe menu item on a light background, 98.5dp wide converted to
		// pixels.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(NotifyInterceptActivity.this);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE9, 0xEB, 0xf8)));
				deleteItem.setWidth(ResourceUtils.dpToPx(98.5f));
				deleteItem.setIcon(R.drawable.m0);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			// Taps on the menu item are ignored; rows are removed through the open-menu callback
			// instead.
			@Override public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			}
		});
		listView.setOnOpenMenuListener(new OnMenuOpenListener() {
			@Override public void onMenuOpen(int listViewPosition, boolean rightSwipe) {
				NotifyInterceptActivity.this.animateItemAt(listViewPosition, rightSwipe);
			}
		});
		listView.setViewTouch(new OnViewTouchListener() {
			// The first touch ends initialLoad and takes the list and adapter out of the refresh
			// mode that removals and resets switch on.
			@Override public void onViewTouch(boolean dataHasChaned) {
				initialLoad = false;
				dataChanged = dataHasChaned;
				listView.setRefresh(false);
				adapter.setAlwaysInflate(false);
			}
		});
		listView.setOnScrollListener(this);
	}

	/**
	 * Slides the row out in the swipe direction over 200 ms and reports which way it went. When
	 * the animation ends, the entity is removed from NotifyDataCenter and the adapter under lock;
	 * the bounds check covers a position that went stale meanwhile. If only the placeholder is
	 * left, for example after removing the single real entity, showEmptyState runs. If the row is
	 * not on screen, nothing is removed and the adapter only redraws.
	 */
	private void animateItemAt(final int position, final boolean rightSwipe) {

		Animation.AnimationListener listener = new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {

			}

			@Override public void onAnimationEnd(Animation animation) {
				synchronized (lock) {
					NotifyEntity entity = null;
					if (adapter.getEntities() != null && position < adapter.getEntities().size()) {
						dataChanged = true;
						entity = (NotifyEntity) adapter.getEntities().get(position);
						NotifyDataCenter.getInstance().removeNotifyEntity(entity);
						adapter.getEntities().remove(position);
						listView.setRefresh(true);
						adapter.setAlwaysInflate(true);
						adapter.notifyDataSetChanged();
						if (adapter.getEntities() == null || adapter.getEntities().size() == 1) { // 数据只单条（拦截信息提示）
							entity = (NotifyEntity) adapter.getEntities().get(0);
							if (null != entity && entity.id == placeholderId) {
								showEmptyState();
							}
						}

					}
				}
			}

			@Override public void onAnimationRepeat(Animation animation) {

			}
		};
		// Child index is relative to the first visible row: position 12 with row 10 first visible
		// is child 2.
		View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
		if (view != null) {
			if (rightSwipe) {
				AnimationUtil.animateSwipeRight(view, listener, 200L);
				PageEvent pageEvent = new PageEvent(getPageId(), "7006", "5",
						"2");
				DataReporter.getInstance().report(pageEvent);
			} else {
				AnimationUtil.animateSwipeLeft(view, listener, 200L);
				PageEvent pageEvent = new PageEvent(getPageId(), "7006", "6",
						"2");
				DataReporter.getInstance().report(pageEvent);
			}
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The refresh button starts a clear-all only when none is running. processing stays true until
	 * onNewIntent resets it, so later taps are ignored. The guide's switch icon opens notification
	 * settings.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.h_: {
				if (!processing) {
					processing = true;
					animateVisibleItems();
					PageEvent pageEvent = new PageEvent(getPageId(), "7006", "4",
							"2");
					DataReporter.getInstance().report(pageEvent);
				}
			}
			break;
			case R.id.yg: {
				openNotifySettings();
				PageEvent pageEvent = new PageEvent(getPageId(), "7005",
						"4",
						"2");
				DataReporter.getInstance().report(pageEvent);
			}
			break;
			default:
				break;
		}
	}

	/**
	 * The clear item opens settings. The feedback item opens feedback and tags its event "3" when
	 * the completion view shows default recommendations, otherwise "2".
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		if (R.id.a2y == item.getItemId()) {
			openNotifySettings();
			PageEvent pageEvent = new PageEvent(getPageId(), getStateCode(),
					"1", "2");
			DataReporter.getInstance().report(pageEvent);
		} else if (R.id.a2z == item.getItemId()) {
			Intent intent = new Intent(this, FeedbackActivity.class);
			intent.setAction("FEEDBACK_NOTIFY_ACTION");
			ActivityUtil.startActivitySafely(this, intent);
			FeedbackActivity.pageId = getStateCode();
			String tag = "";
			if (pageType == 3) {
				tag = "3";
			} else {
				tag = "2";
			}
			PageEvent pageEvent = new PageEvent(getPageId(), getStateCode(), tag,
					"2");
			DataReporter.getInstance().report(pageEvent);
		} else {
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}

	/**
	 * Opens the guide when the notification listener is not enabled, otherwise the settings
	 * screen, and first sets the target's pageId to this screen's state code. Request code 1 is
	 * the one onActivityResult answers by reloading the list.
	 */
	private void openNotifySettings() {
		Class<?> activityClass = SettingActivity.class;
		if (!NotifyListenerChecker.isNotificationListenerEnabled(this)) {
			activityClass = NotifyGuideActivity.class;
			NotifyGuideActivity.pageId = getStateCode();
		} else {
			SettingActivity.pageId = getStateCode();
		}
		Intent intent = new Intent(this, activityClass);
		intent.putExtra("from", NotifyInterceptActivity.class.getSimpleName());
		ActivityLauncher.startForResult(this, intent, 1);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1: {
				if (!processing) {
					refreshList();
				}
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Emptying the handler queue keeps pending swipe animations and queued subscriber refreshes
	 * from running after destroy.
	 */
	@Override protected void onDestroy() {
		unregisterNotifyEvent();
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
		if(completeView != null){
			completeView.setIDataReport(null);
		}
		super.onDestroy();
	}


	@Override
	public boolean handleBackPressed() {
		String tag = "";
		// Tag is "1" when leaving from completion states 3 or 4 and "3" otherwise; returning true
		// marks the back press as handled.
		if (pageType == 3 || pageType == 4) {
			tag = "1";
		} else {
			tag = "3";
		}

		PageEvent pageEvent = new PageEvent(getPageId(), getStateCode(),
				tag, "2");
		DataReporter.getInstance().report(pageEvent);

		finish();
		return true;
	}

	@Override
	protected void onStopHook() {
		super.onStopHook();
		PageTimeEvent pageTimeEvent = new PageTimeEvent(getPageId(), getStateCode(),
				String.valueOf(getElapsedTime()));
		DataReporter.getInstance().report(pageTimeEvent);
	}

	public static String getPageId() {
		if (null == pageId) {
			pageId = "";
		}
		return pageId;
	}

	/**
	 * Stores and returns the list the completion view shows. If getInterceptActionTimes gives 5,
	 * the threshold is 4: cleanTimes 4 sets pageType 3 with default recommendations, and
	 * cleanTimes 2 sets pageType 4 with an empty list.
	 */
	public List loadRecommendations(int cleanTimes) {
		if (cleanTimes >=
				(NotifyDataCenter.getInstance().getInterceptActionTimes(this) - 1)) {
			pageType = 3;
			recommendList = RecommendManager
					.getInstance().getDefaultDisplays();
		} else {
			recommendList = new ArrayList<>();
			pageType = 4;
		}
		return recommendList;
	}

	/**
	 * Under lock, replaces the adapter's contents with the store's entities plus a trailing
	 * placeholder, so 3 entities give 4 rows and entityCount 3, and hides both stub views. A null
	 * or empty result sets entityCount to 0 and shows the empty state.
	 */
	final void refreshList() {
		synchronized (lock) {
			List<NotifyEntity> reports = NotifyDataCenter.getInstance().getNotifyEntities();
			if (null != reports && reports.size() > 0) {
				entityCount = reports.size();
				pageType = 2;
				emptyLayout.setVisibility(View.VISIBLE);
				if (null != guideView) {
					guideView.setVisibility(View.GONE);
				}
				if (null != emptyStubView) {
					emptyStubView.setVisibility(View.GONE);
				}
				adapter.getEntities().clear();
				adapter.getEntities().addAll(reports);
				adapter.getEntities().add(createPlaceholderEntity());
				adapter.notifyDataSetChanged();
			} else {
				entityCount = 0;
				showEmptyState();
			}
		}
	}

	/**
	 * Hides the list layout and both stubs, then picks one view. If the switch is on and either
	 * nothing was ever intercepted or some interception is enabled now, it sets pageType 0 and
	 * shows the empty stub. Otherwise it sets pageType 1 and shows the guide, whose switch icon
	 * routes to onClick. Each inflated view is kept in its field, so a stub is inflated only once.
	 */
	final void showEmptyState() {
		emptyLayout.setVisibility(View.GONE);
		boolean switchOn = NotifyDataCenter.getInstance().isInterceptSwitchOn(this);
		boolean hasInterceptedAny = NotifyDataCenter.getInstance().hasAnyInterception();
		boolean hasSomeNowIntercepted = NotifyDataCenter.getInstance().hasEnabledInterception();
		if (null != guideView) {
			guideView.setVisibility(View.GONE);
		}
		if (null != emptyStubView) {
			emptyStubView.setVisibility(View.GONE);
		}
		if ((switchOn && !hasInterceptedAny) || (switchOn && hasSomeNowIntercepted)) {
			pageType = 0;
			if (null == emptyStubView) {
				View vs = findViewById(R.id.ha);
				if (null != vs) {
					emptyStubView = ((ViewStub) vs).inflate();
				}
			}
			emptyStubView.setVisibility(View.VISIBLE);
		} else {
			//   显示开启引导界面
			pageType = 1;
			if (null == guideView) {
				View vs = findViewById(R.id.hb);
				if (null != vs) {
					guideView = ((ViewStub) vs).inflate();
				}
			}
			guideView.setVisibility(View.VISIBLE);
			switchIcon = (ImageView) guideView.findViewById(R.id.yg);
			switchIcon.setOnClickListener(this);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (NotifyDataCenter.getInstance().isFirstClick(context)) {
			NotifyDataCenter.getInstance().setFirstClick(context, false);
		}
	}

	/**
	 * Runs when the last scheduled row's swipe ends. It counts adapter rows minus the placeholder
	 * (5 entities plus placeholder give 5), clears the store and adapter, hides the list and shows
	 * the completion view, then reports that count.
	 */
	Animation.AnimationListener lastAnimListener = new Animation.AnimationListener() {
		@Override public void onAnimationStart(Animation animation) {
		}

		@Override public void onAnimationEnd(Animation animation) {
			int modeNumber = adapter.getEntities().size() - 1;
			NotifyDataCenter.getInstance().clearNotifyEntities();
			adapter.getEntities().clear();
			adapter.notifyDataSetChanged();
			emptyLayout.setVisibility(View.GONE);
			showCompleteView();
			PageEvent pageEvent = new PageEvent(NotifyInterceptActivity.getPageId(), "7006",
					"8",
					"2", String.valueOf(modeNumber));
			DataReporter.getInstance().report(pageEvent);
		}

		@Override public void onAnimationRepeat(Animation animation) {
		}
	};

	/**
	 * Reads the clean count before incrementing it, so loadRecommendations decides on the number
	 * of earlier clears: the first clear passes 0 and stores 1. Recommendations are loaded before
	 * setmCommands hands recommendList to the view.
	 */
	final void showCompleteView() {
		clearMenuItem.setVisible(false);
		completeView.setVisibility(View.VISIBLE);
		int clearTimes = NotifyDataCenter.getInstance().getCleanTimes();
		loadRecommendations(clearTimes);
		completeView.setmCommands(recommendList);
		completeView.setIDataReport(completeListener);
		completeView.setVisibility(View.VISIBLE);
		completeView.setTypeFrom(201);
		completeView.attachFragment(getSupportFragmentManager());
		NotifyDataCenter.getInstance().setCleanTimes(clearTimes + 1);
	}

	/**
	 * Only the id is set; the id alone is what marks this row as the placeholder.
	 */
	private NotifyEntity createPlaceholderEntity() {
		NotifyEntity tmpEntity = new NotifyEntity();
		tmpEntity.id = placeholderId;
		return tmpEntity;
	}

	private void registerNotifyEvent() {
		NotificationCenter.defaultCenter().subscriber(
				"notifyInterEvent", subscriber);
	}

	private void unregisterNotifyEvent() {
		NotificationCenter.defaultCenter().unsubscribe(
				"notifyInterEvent", subscriber);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on the placeholder and on positions past the list's end do nothing.
		NotifyEntity entity = null;
		if (null != adapter && null != adapter.getEntities() && position < adapter.getEntities().size()) {
			entity = (NotifyEntity) adapter.getEntities().get(position);
			if (entity != null && entity.id == placeholderId) {
				return;
			}
			handleEntityClick(position, entity);
		}
	}

	/**
	 * Sends the notification's own pending intent when it has one; if sending throws or there is
	 * none, it launches the app by package name.
	 */
	private void handleEntityClick(int position, NotifyEntity entity) {
		if (null != entity) {
			if (BuildInfo.isTestBuild()) {
				NLog.v(TAG7, "点击信息包名：" + entity.packageName + ",标题：" + entity.title);
			}
			PageEvent pageEvent = new PageEvent(getPageId(), "7006", "11",
					"2", entity.packageName);
			DataReporter.getInstance().report(pageEvent);
			if (entity.contentIntent != null) {
				try {
					entity.contentIntent.send();
				} catch (Exception e) {
					launchApp(entity.packageName);
				}
			} else {
				launchApp(entity.packageName);
			}
		}
	}

	/**
	 * Resolves the package's launcher activity and starts it in a new task. Any failure is caught,
	 * including an unknown package or a package with no launcher activity (where iterator().next()
	 * throws), so the tap does nothing beyond a test-build log.
	 */
	private void launchApp(String packageName) {
		try {
			PackageInfo p = this.getPackageManager().getPackageInfo(packageName, 0);

			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setPackage(p.packageName);

			ResolveInfo info = getPackageManager().queryIntentActivities(intent, 0).iterator().next();

			if (BuildInfo.isTestBuild()) {
				NLog.v(TAG7, "包名:" + packageName);
			}

			if (info != null) {
				packageName = info.activityInfo.packageName;
				String className = info.activityInfo.name;

				Intent viewIntent = new Intent(Intent.ACTION_MAIN);
				viewIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ComponentName componentName = new ComponentName(packageName, className);
				viewIntent.setComponent(componentName);
				startActivity(viewIntent);
			}
		} catch (Throwable e) {
			if (BuildInfo.isTestBuild()) {
				NLog.e(TAG7, "Throwable包名:" + packageName);
			}
		}
	}

	/**
	 * Schedules a 200 ms right swipe for each visible child, 100 ms apart. With rows 3 to 7
	 * visible, five children start at 0, 100, 200, 300 and 400 ms. Only the last carries
	 * lastAnimListener, so the data is cleared at about 600 ms.
	 */
	private void animateVisibleItems() {
		int firstVisible = listView.getFirstVisiblePosition();
		int lastVisible = listView.getLastVisiblePosition();
		for (int i = 0; i <= lastVisible - firstVisible; i++) {
			final View view = listView.getChildAt(i);
			final int index = i;

			handler.postDelayed(new Runnable() {
				@Override public void run() {
					if (index == (lastVisible - firstVisible)) {
						AnimationUtil.animateSwipeRight(view, lastAnimListener, 200L);
					} else {
						AnimationUtil.animateSwipeRight(view, null, 200L);
					}
				}
			}, i * 100);
		}
	}

	/**
	 * Maps pageType 0 to 4 to a fixed code; any other value gives an empty string.
	 */
	private String getStateCode() {
		String stateCode = "";
		switch (pageType) {
			case 0:
				stateCode = "7004";
				break;
			case 1:
				stateCode = "7005";
				break;
			case 2:
				stateCode = "7006";
				break;
			case 3:
				stateCode = "7007";
				break;
			case 4:
				stateCode = "7008";
				break;
			default:
				break;
		}
		return stateCode;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reports once, at the first scroll-state change after the initial load that finds the
		// final row visible; that row is the placeholder when the list has data.
		if (!scrollEndReported && !initialLoad) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				scrollEndReported = true;
				PageEvent pageEvent = new PageEvent(getPageId(), "7006", "10",
						"2");
				DataReporter.getInstance().report(pageEvent);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// onScroll also fires during layout, which initialLoad filters out; after that only the
		// first call is reported.
		if (!scrollReported && !initialLoad) {
			scrollReported = true;
			PageEvent pageEvent = new PageEvent(getPageId(), "7006", "9",
					"2");
			DataReporter.getInstance().report(pageEvent);
		}
	}
}
