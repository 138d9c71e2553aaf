/*
 * Keeps the list of launchable apps that can be locked and serves it to one result callback,
 * either as the full sorted list or as search matches. Creating the single instance starts a
 * background load. loadApps builds the list on that thread, then posts a message to the
 * main-thread handler, which calls notifyLoaded only for loads started with empty true. The
 * loading flag allows one load at a time. refresh reloads only when the settings report an app
 * change, and loadApps clears that flag when it finishes.
 */
package com.ralsadex.applock.module.lock.applist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applock.utils.AppUtils;
import com.ralsadex.applockpubliclibrary.library.module.function.PackageFilter;
import com.ralsadex.applockpubliclibrary.library.module.function.db.AppLockDao;
import com.ralsadex.applockpubliclibrary.library.module.function.db.model.AppItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListManager implements AppListProvider {
    /**
     * Set by startLoad and cleared by LoadAppsThread after loadApps returns; while it is true,
     * further startLoad calls do nothing.
     */
    boolean loading = false;
    /**
     * Replaced by a new list at the start of each load, so it is null only until the first load
     * begins.
     */
    private List<AppItem> apps;
    private ResultCallback<AppItem> callback;

    /**
     * True once a load has built its list; setCallback uses it to deliver results at once.
     */
    private boolean loaded;
    private Handler handler;

    private String language = "";

    private static AppListManager instance;

    AppListManager(Context context) {
        language = context.getResources().getConfiguration().locale.getLanguage();
        handler = new AppListHandler(this, context.getMainLooper());
        startLoad(context, true);
    }

    /**
     * Returns null while no instance exists and context is null. The first instance is built from
     * the application context of the given context.
     */
    public static synchronized AppListProvider getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                return null;
            }
            instance = new AppListManager(context.getApplicationContext());
        }
        return instance;
    }


    @Override
    public List<AppItem> getApps() {
        return apps;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String token) {

        // No results are delivered before a load has filled the list.
        if (apps == null || apps.size() == 0) {
            return false;
        }

        // The copy holds the same AppItem objects, so the scores below are written onto the items
        // in the stored list.
        List<AppItem> appitems = new ArrayList<>(apps);
        List<AppItem> tmps = new ArrayList<>();
        // An empty query delivers an empty list, not all apps.
        if (TextUtils.isEmpty(token) && callback != null) {
            callback.onResult(tmps);
            return false;
        }
        for (AppItem app : appitems) {
            String s = app.getAppName();
            // Both the label and the token are lowercased, so matching is case-insensitive.
            s = s.toLowerCase();
            if (TextUtils.isEmpty(token)) {
                app.setScore(0);
            } else if (s.equals(token.toLowerCase())) {
                app.setScore(3);
            } else if (s.startsWith(token.toLowerCase())) {
                app.setScore(2);
            } else if (s.contains(token.toLowerCase())) {
                app.setScore(1);
            } else {
                app.setScore(0);
            }

        }

        // Sorted highest score first, so the loop can stop at the first zero score and keep only
        // the matches.
        Collections.sort(appitems, new ScoreComparator(this));
        for (int i = 0; i < appitems.size(); i++) {
            AppItem app = appitems.get(i);
            if (app.getScore() == 0) {
                break;
            }

            tmps.add(app);
        }

        if (callback != null) {
            callback.onResult(tmps);
        }

        // Returning false leaves the search view's default handling of the query in place.
        return false;
    }

    @Override
    public void setCallback(ResultCallback<?> callback) {
        // If a load has already finished, the new callback gets the sorted list at once; otherwise
        // the handler delivers it when loading ends.
        this.callback = (ResultCallback<AppItem>) callback;
        if (loaded) {
            notifyLoaded();
        }
    }


    @Override
    public void refresh(Context context, boolean empty) {
        // Reloads only when the settings mark an app change. With empty false, the finished load
        // sends no result to the callback.
        if (AppSettings.getInstance2(context).isAppChange())
            startLoad(context, empty);
    }

    @Override
    public void refresh(Context context) {
        refresh(context, true);
    }

    private void startLoad(Context context, boolean empty) {
        // A request made during a running load is dropped, together with its empty flag.
        if (!loading) {
            loading = true;
            new LoadAppsThread(this, context, empty).start();
        }
    }

    final void loadApps(Context context, boolean empty) {
        loaded = false;
        apps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<String> homeActivities = PackageFilter.getExcludedPackages(pm);
        List<String> blackPkgs = PackageFilter.getBlockedPackages(context);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(intent, 0);
        AppLockDao appLockDao = new AppLockDao(context);
        List<AppItem> lockedApps = appLockDao.getAllApps();
        List<String> pkgList = AppUtils.getSpecialPackages();

        // This app itself is skipped, as are blocked packages and the excluded packages from
        // PackageFilter.
        for (ResolveInfo info : pkgAppsList) {
            ApplicationInfo app = info.activityInfo.applicationInfo;
            AppItem existApp = findApp(lockedApps, app.packageName);
            // 不能出现自己。
            if (app.packageName.equals(context.getPackageName())) {
                continue;
            }

            if (blackPkgs != null && blackPkgs.contains(app.packageName)) {
                continue;
            }

            AppItem appItem;
            // State 1 marks apps locked in the database and 3 unlocked ones; below, 2 marks
            // unlocked special apps. NameComparator sorts by this state first.
            if (existApp == null) {
                // 没有在数据库中
                appItem = new AppItem();
                appItem.setState(3);
                appItem.setLocked(false);
            } else {
                // 已经在数据库中
                appItem = new AppItem();
                appItem.setState(1);
                appItem.setLocked(true);
            }
            if (homeActivities != null && homeActivities.contains(app.packageName)) {
                continue;
            }

            // 特殊应用
            if (pkgList.contains(app.packageName)) {
                // A locked special app keeps state 1 but is still flagged as suggested and gets
                // its description.
                if (!appItem.isLocked()) {
                    appItem.setState(2);
                }
                appItem.setSuggested(true);
                appItem.setDescription(context.getString(AppUtils.getSpecialDescriptionRes(app.packageName)));
            }
            appItem.setAppName(info.activityInfo.loadLabel(pm).toString());
            appItem.setPath(app.publicSourceDir);
            appItem.setPackageName(app.packageName);
            appItem.setActivityInfo(info.activityInfo);
            // Last-modified time of the installed package file, or 0 if that file cannot be read.
            appItem.setLastTime(new File(app.publicSourceDir).lastModified());
            // Type 2 for user apps and updated system apps, 1 for all other system apps.
            appItem.setAppType(isUserApp(app) ? 2 : 1);
            apps.add(appItem);
        }

        Message msg = Message.obtain();
        msg.what = 1;
        // obj is the inverse of empty, so the constructor's load (empty true) sends false and
        // AppListHandler then calls notifyLoaded.
        msg.obj = !empty;
        handler.sendMessage(msg);
        loaded = true;
        // Clearing the change flag makes later refresh calls skip reloading until the settings
        // mark another change.
        AppSettings.getInstance2(context).setAppChange(false);
    }

    private void sortApps(List<AppItem> appItems) {
        Collections.sort(appItems, new NameComparator(this));
    }

    final void notifyLoaded() {
        if (callback != null) {
            // Sorts a copy by state and then by first character, so the stored list keeps its load
            // order.
            ArrayList<AppItem> list = new ArrayList<>(apps);
            sortApps(list);
            callback.onResult(list);
        }
    }

    /**
     * Linear search by package name; returns null for a null or empty list, an empty name, or no
     * match.
     */
    private AppItem findApp(List<AppItem> apps, String pkgName) {
        AppItem excludedApp;
        if (apps == null || apps.size() == 0) {
            return null;
        }

        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }

        apps = new ArrayList<>(apps);
        for (AppItem app : apps) {
            excludedApp = app;

            if (excludedApp.getPackageName().equals(pkgName)) {
                return excludedApp;
            }
        }
        return null;
    }

    /**
     * True for updated system apps and for any app without the system flag.
     */
    public static boolean isUserApp(ApplicationInfo applicationInfo) {
        return ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                || ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
    }
}
