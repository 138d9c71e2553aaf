/*
 * Receives the loaded app list and rebuilds the activity's shared state: allApps, selectedApps,
 * the package-name map and the adapter bound to the recycler list. Suggested items are recorded in
 * defaultSelected, pre-selected, and logged as defaults. The lists get new AppItem instances
 * filled by copyFrom, so lock toggles on screen act on these, not on the provider's items. The
 * activity's loadApps registers this callback, and onResult ends by hiding the loading view.
 */
package com.ralsadex.applock.module.launch.activity;

import android.view.View;

import com.ralsadex.applock.module.launch.adapter.RecommendAppAdapter;
import com.ralsadex.applock.module.lock.applist.ResultCallback;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;
import com.ralsadex.applockpubliclibrary.library.module.function.db.model.AppItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class RecommendGuideActivity$3 implements ResultCallback<AppItem> {

    final RecommendGuideActivity activity;

    RecommendGuideActivity$3(RecommendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<AppItem> result) {
        activity.allApps.clear();
        activity.selectedApps.clear();

        // Once the recommended set is fixed (the permission dialog handler sets this flag),
        // suggested copies are no longer pre-marked as locked.
        boolean isRecommend = AppSettings.getInstance2(activity.getBaseContext()).isRecommendAppsFixed();
        int defaultCount = 0;
        for (AppItem item : result) {
            if (item.isSuggested()) {
                defaultCount++;
                activity.defaultSelected.add(item);
                FlurryEvents.newEvent("guide_recommend_info").addParam("default_name", item.getAppName() + ";" + item.getPackageName()).sendNow();
            }
            AppItem copy = new AppItem();
            copy.copyFrom(item);
            if (!isRecommend && copy.isSuggested()) {
                copy.setLocked(true);
            }

            if (copy.isSuggested())
                activity.selectedApps.add(copy);
            activity.allApps.add(copy);
        }

        // Groups every copy by package name so one click can toggle all entries for a package; for
        // example, two items with the same package end up in one two-element list.
        activity.appsByKey = new HashMap();
        for (AppItem appItem : activity.allApps) {
            if (activity.appsByKey.get(appItem.getPackageName()) == null) {
                List<AppItem> list = new ArrayList<>();
                list.add(appItem);
                activity.appsByKey.put(appItem.getPackageName(), list);
            } else {
                activity.appsByKey.get(appItem.getPackageName()).add(appItem);
            }
        }
        activity.adapter = new RecommendAppAdapter(activity.getBaseContext(), activity.allApps);
        activity.adapter.setItemClickListener(activity);
        activity.recommendList.setAdapter(activity.adapter);

        // The button label reads selectedApps and the header count uses defaultCount, so both must
        // come after the loop.
        activity.updateProtectButton();
        activity.setCountText(defaultCount);

        //Log
        FlurryEvents.newEvent("guide_recommend_info").addParam("default_number", "" + defaultCount).sendNow();
        activity.loadingView.setVisibility(View.GONE);
    }
}
