/*
 * Builds and keeps the list behind a recommendations screen, which is a header item followed by
 * entries from RecommendManager. loadRecommendations must run first: it holds the sorted displays
 * in recommendList and shows only the header. onDataLoaded then appends those entries to items and
 * releases the held list. Clicks, item-type lookups and package-change broadcasts all act on the
 * same items list, by position or by package name. Events go to DataReporter, and the scan time in
 * them is the static value ScanPresenterImpl sets.
 */
package com.ralrobex.spaceplus.antivirus.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ralrobex.spaceplus.antivirus.AntivirusActivity;
import com.ralrobex.spaceplus.antivirus.mvp.WeakPresenter;
import com.ralrobex.spaceplus.antivirus.bean.AntivirusItemBean;
import com.ralrobex.spaceplus.antivirus.receiver.AppUnInstallRecevier;
import com.ralrobex.spaceplus.antivirus.receiver.PackageAddedListener;
import com.ralrobex.spaceplus.antivirus.receiver.PackageRemovedListener;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.AntiVirusEventBuilder;
import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.setting.recommend.bean.AppRecommendDisplayBean;
import com.ralrobex.spaceplus.setting.recommend.bean.IRecommendDisplay;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.adapter.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances come only from create(type), because both constructors are private.
 */
public class RecommendPresenterImpl extends WeakPresenter<RecommendView> implements RecommendPresenter {

    /**
     * Passed to AntivirusItemBean.ofCount to build the header; it is zero when not set.
     */
    private int type = 0;
    /**
     * List shown by the view. Index 0 holds the header added by loadRecommendations, and later
     * entries are recommendations; positions from the view index into it.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Set by loadRecommendations, then used and nulled by onDataLoaded; it is null before loading
     * and after appending.
     */
    private List<RecommendDisplayBean> recommendList;
    /**
     * Public and mutable; reportRecommendEvent sends whatever value it holds at that moment.
     */
    public String actionCode = "5";

    private RecommendPresenterImpl() {
    }

    private RecommendPresenterImpl(int type) {
        this.type = type;
    }

    public static RecommendPresenterImpl create(int type) {
        return new RecommendPresenterImpl(type);
    }

    @Override
    public void loadRecommendations() {
        // Fetched even when no view is attached, so a later onDataLoaded can still append the
        // entries.
        recommendList = RecommendManager.getInstance().getSortedDisplays();
        if (isViewAttached()) {
            // A null result counts as zero. The header flag is true for zero or one entries: size
            // 1 gives true, size 3 gives false.
            int size = recommendList == null ? 0 : recommendList.size();
            items.add(AntivirusItemBean.ofCount(type, size <= 1));
            // The view receives the header-only list plus the number of entries that onDataLoaded
            // will append.
            getView().showItems(items, size);
        }
    }

    @Override
    public void onDataLoaded() {
        // Nothing is appended without a prior loadRecommendations or with an empty result, but the
        // held list is released either way.
        if (recommendList != null && recommendList.size() != 0) {
            items.addAll(recommendList);
            if (isViewAttached()) {
                getView().notifyItemsAdded();
            }
        }
        clearRecommendList();
    }

    private void clearRecommendList() {
        if (recommendList != null) {
            // Empties the list object obtained from RecommendManager before dropping the
            // reference.
            recommendList.clear();
            recommendList = null;
        }
    }

    @Override
    public void onItemClick(Activity activity, int position) {
        // A missing or finishing activity cannot run the item's action, so the click is dropped.
        if (activity == null || activity.isFinishing()) return;
        if (items == null || items.size() <= position) return;
        ListItem item = items.get(position);
        // The header and any other item that is not an IRecommendDisplay do nothing on click.
        if (item == null || !(item instanceof IRecommendDisplay)) return;

        IRecommendDisplay viewHolderItem = (IRecommendDisplay) item;
        // The action runs before the report, so an action that throws skips the report.
        viewHolderItem.doAction(activity);
        reportRecommendAction(viewHolderItem);
    }

    @Override
    public int getItemType(int position) {
        // Type codes are 0 for the header, out-of-range positions and unknown items; 2 or 3 for
        // app recommendations, chosen by state; and 4 for other recommendation entries.
        int type = 0;
        if (items == null || items.size() <= position || position < 0) return type;
        ListItem item = items.get(position);
        // App entries are tested first, so an item of both kinds gets 2 or 3, never 4. OPEN state
        // gives 3 and any other state gives 2.
        if (item != null && item instanceof AppRecommendDisplayBean) {
            type = ((AppRecommendDisplayBean) item).state == AppRecommendDisplayBean.RecommendStatus.OPEN ? 3 : 2;
        } else if (item != null && item instanceof RecommendDisplayBean) {
            type = 4;
        }

        return type;
    }

    @Override
    public BroadcastReceiver registerReceiver(Activity activity) {
        // Returns null without registering when the activity is missing or finishing; otherwise it
        // returns the receiver registered on that activity.
        if (activity == null || activity.isFinishing()) return null;
        AppUnInstallRecevier appUnInstallRecevier = new AppUnInstallRecevier();
        // The added callback and the removed callback both refresh the matching entry's action
        // state.
        appUnInstallRecevier.setPackageAddedListener(new PackageAddedListener() {
            @Override
            public void onPackageAdded(String packageName) {
                refreshItemAction(packageName);
            }
        });
        appUnInstallRecevier.setPackageRemovedListener(new PackageRemovedListener() {
            @Override
            public void onPackageRemoved(String packageName) {
                refreshItemAction(packageName);
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        // The filter holds only this one custom action string.
        intentFilter.addAction("my_package_added");
        activity.registerReceiver(appUnInstallRecevier, intentFilter);
        return appUnInstallRecevier;
    }

    @Override
    public void refreshActions() {
        // Updates every app recommendation's action state; the view is notified only if at least
        // one app entry exists.
        if (items == null || items.size() == 0) return;
        boolean updated = false;
        for (ListItem item : items) {
            if (item instanceof AppRecommendDisplayBean) {
                updated = true;
                ((AppRecommendDisplayBean) item).updateActionState();
            }
        }

        if (isViewAttached() && updated) {
            getView().notifyDataChanged();
        }
    }

    @Override
    public void reportRecommendEvent() {
        if (isViewAttached()) {
            // Reported only while a view is attached. The scan time is the static duration
            // ScanPresenterImpl last set, and the whole items list, header included, is attached.
            DataReporter.getInstance().report(
                    AntiVirusEventBuilder.createAntivirusNewEvent()
                            .setAction(actionCode)
                            .setResult("2")
                            .setEntry(AntivirusActivity.entryLeftMenu)
                            .setScantime(ScanPresenterImpl.scanDurationMillis+"")
                            .setList(items));
        }
    }

    private void refreshItemAction(String packageName) {
        if (TextUtils.isEmpty(packageName) || items == null || items.size() == 0) return;
        for (ListItem item : items) {
            if (item instanceof AppRecommendDisplayBean) {
                AppRecommendDisplayBean viewHolderItem = (AppRecommendDisplayBean) item;
                // Stops at the first entry with this package, refreshing it and notifying the view
                // once.
                if (TextUtils.equals(packageName, viewHolderItem.packageName)) {
                    viewHolderItem.updateActionState();
                    if (isViewAttached()) {
                        getView().notifyDataChanged();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    private void reportRecommendAction(IRecommendDisplay viewHolderItem) {
        // A null item is not reported.
        if (viewHolderItem != null) {
            DataReporter.getInstance().report(AntiVirusEventBuilder.createAntivirusAllEvent()
                    .setRecommend(viewHolderItem));
        }
    }
}
