/*
 * Background work started after the permission dialog reports choice 1. It writes each selected
 * app that is marked locked to the lock database, flags the app list as changed and refreshes it,
 * then stores the locked packages as a temporary string.
 */
package com.ralsadex.applock.module.launch.activity;

import com.ralsadex.applock.module.lock.applist.AppListManager;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applockpubliclibrary.library.module.function.db.model.AppItem;

class RecommendGuideActivity$4$1 implements Runnable {

    final RecommendGuideActivity$4 choiceListener;

    RecommendGuideActivity$4$1(RecommendGuideActivity$4 choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    public void run() {
        // Each locked package is appended with a trailing '#'; for example, packages a and b give
        // "a#b#", and the string stays empty when none is locked.
        String packages = "";
        for (AppItem item : choiceListener.activity.selectedApps) {
            if (item.isLocked()) {
                packages += (item.getPackageName() + "#");
                choiceListener.activity.appDatabase.insertApp(item);
            }
        }
        AppSettings.getInstance2(choiceListener.activity.getBaseContext()).setAppChange(true);
        AppListManager.getInstance(choiceListener.activity.getBaseContext()).refresh(choiceListener.activity.getBaseContext());
        AppSettings.getInstance2(choiceListener.activity.getBaseContext()).setLockPackageTemp(packages);
    }
}
