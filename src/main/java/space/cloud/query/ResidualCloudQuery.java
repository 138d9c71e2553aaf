package space.cloud.query;

import com.ralrobex.spaceplus.base.db.residual.ResidualDbHelper;
import com.ralrobex.spaceplus.junk.regexroute.query.RegexRouteQuery;
import com.ralrobex.spaceplus.junk.regexroute.query.RouteDirFactory;
import com.ralrobex.spaceplus.util.codec.PackageNameCodec;
import com.ralsadex.framework.log.NLog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import space.cloud.util.hash.Md5;
import space.engine.model.RouteDir;
import space.engine.util.LanguageUtil;

/**
 * Looks folders of the external storage up in the rules: which app they belong to and what kind
 * of junk they are. The local rule database answers first; each query runs on the query's own
 * thread and its answers go to the listener given with it.
 */
public class ResidualCloudQuery {

    private static final String TAG = ResidualCloudQuery.class.getSimpleName();

    private final List<String> settings = new ArrayList<String>();
    private final Object lock = new Object();
    /**
     * Lowercase hex MD5, compared with the lowercased hashes read from the rules; null means no
     * filter.
     */
    private String packageHash;
    private String dataPath;
    private String cachePath;
    private String language;
    private RegexRouteQuery localQuery;
    private ExecutorService executor;
    /**
     * pending and nextId are guarded by lock; pending counts the queued or running queryDirs calls
     * that waitForResult waits for.
     */
    private int pending = 0;
    private int nextId = 0;

    /**
     * Must run before queryDirs and queryLocal, which use executor and localQuery without checks;
     * queryPackage returns null instead.
     */
    public void init() {
        // For example "zh_TW" becomes "tw" and "en_US" becomes "en".
        language = LanguageUtil.normalize(Locale.getDefault().toString());
        localQuery = new RegexRouteQuery(BaseApplication.getContext(), ResidualDbHelper.getInstance());
        localQuery.setLanguage(language);
        // One thread runs queryDirs and queryPackage work in order, so a package query waits
        // behind queued folder queries, and its timeout includes that wait.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * A setting the cloud lookup sends along (cloud configuration, app key, device id).
     */
    public void configure(String value) {
        if (value != null) {
            settings.add(value);
        }
    }

    /**
     * Limits the answers to the folders of one package; null for all.
     */
    public void setPackageName(String packageName) {
        // An empty name is treated like null.
        packageHash = packageName == null || packageName.isEmpty() ? null : Md5.hash(packageName);
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setLanguage(String language) {
        this.language = LanguageUtil.normalize(language);
        // Before init only the field is set, and init then overwrites it with the default locale.
        if (localQuery != null) {
            localQuery.setLanguage(this.language);
        }
    }

    /**
     * Looks up the folders, given relative to the storage root; returns the query's id.
     */
    public int queryDirs(final Collection<String> dirs, final ResidualQueryListener listener) {
        final int id;
        synchronized (lock) {
            id = ++nextId;
            // Counted before the work is queued, so waitForResult cannot see zero while this query
            // is still waiting to run.
            pending++;
        }
        executor.execute(new Runnable() {
          @Override
          public void run() {
            try {
                if (listener != null) {
                    listener.onQueryStart(id);
                }
                Collection<ResidualQueryResult> results = queryLocal(dirs);
                // A cancelled listener gets no results, though onQueryStart was still called;
                // otherwise results arrive once, marked complete.
                if (listener != null && !listener.isCancelled()) {
                    listener.onGetQueryResult(id, results, true);
                }
            } catch (Exception e) {
                NLog.printStackTrace(e);
            } finally {
                // Done in finally so a failed query still wakes waitForResult.
                synchronized (lock) {
                    pending--;
                    lock.notifyAll();
                }
            }
          }
        });
        return id;
    }

    /**
     * Looks up the folders at once, on the caller's thread.
     */
    public Collection<ResidualQueryResult> queryLocal(Collection<String> dirs) {
        List<RouteDir> routeDirs = new ArrayList<RouteDir>();
        // Folders that RouteDirFactory rejects are dropped.
        for (String dir : dirs) {
            RouteDir routeDir = RouteDirFactory.create(dir, language);
            if (routeDir != null) {
                routeDirs.add(routeDir);
            }
        }
        List<ResidualQueryResult> ret = new ArrayList<ResidualQueryResult>();
        // With nothing to look up, or when applyRegexRoutes returns false, the answer is an empty
        // list, not null.
        if (routeDirs.isEmpty() || !localQuery.applyRegexRoutes(routeDirs.size(), routeDirs)) {
            return ret;
        }
        for (RouteDir dir : routeDirs) {
            // resultType 0 means no route matched the folder.
            if (dir.result.resultType == 0) {
                continue;
            }
            ResidualQueryResult result = new ResidualQueryResult();
            result.dirName = dir.dirName;
            result.routeId = dir.result.routeId;
            result.resultType = dir.result.resultType;
            result.clearType = dir.result.clearType;
            result.source = dir.resultSource;
            if (dir.result.packageNames != null) {
                for (String list : dir.result.packageNames) {
                    // One entry may hold several hashes; " AB12,cd34 " gives "ab12" and "cd34",
                    // lowercased to match packageHash.
                    for (String hash : list.split(",")) {
                        if (!hash.trim().isEmpty()) {
                            result.packageHashes.add(hash.trim().toLowerCase(Locale.US));
                        }
                    }
                }
            }
            // With a package filter, folders not listing that package are left out, including
            // folders with no packages.
            if (packageHash != null && !result.packageHashes.contains(packageHash)) {
                continue;
            }
            if (dir.result.showInfo != null) {
                result.name = dir.result.showInfo.name;
                result.alert = dir.result.showInfo.alert;
            }
            ret.add(result);
        }
        return ret;
    }

    /**
     * The folders the local rules give to one package (routes of packageinquery), waiting at most
     * timeout ms; null when the rules could not be read in time. The rules here are local: cloud
     * asks for the cloud lookup, which this query does not have, so it changes nothing.
     */
    public PkgQueryData queryPackage(final String packageName, boolean cloud, long timeout) {
        // Also null before init and after release.
        if (packageName == null || executor == null) {
            return null;
        }
        // Runs on the query thread, behind any queued queryDirs work.
        Future<PkgQueryData> future = executor.submit(new Callable<PkgQueryData>() {
            @Override
            public PkgQueryData call() {
                return queryPackageLocal(packageName);
            }
        });
        try {
            // A timeout, an interruption and a failure in the lookup all give null.
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // Interrupts the lookup if it is running, or keeps it from starting if it is still
            // queued.
            future.cancel(true);
            NLog.printStackTrace(e);
            return null;
        }
    }

    private PkgQueryData queryPackageLocal(String packageName) {
        SQLiteDatabase db = ResidualDbHelper.getInstance().getDatabase();
        if (db == null) {
            return null;
        }
        PkgQueryData data = new PkgQueryData();
        data.result = new PkgQueryResult();
        // The package table is keyed on the MD5 of the name; routes is a comma-separated list of
        // route ids.
        String routes = queryString(db, "select routes from packageinquery where package = ?", Md5.hash(packageName));
        if (routes != null) {
            for (String routeId : routes.split(",")) {
                // Route ids with no row, or whose row has no path, are skipped.
                PkgQueryItem item = queryRoute(db, routeId.trim());
                if (item != null) {
                    data.result.items.add(item);
                }
            }
        }
        data.result.status = PkgQueryResult.STATUS_ANSWERED;
        return data;
    }

    private PkgQueryItem queryRoute(SQLiteDatabase db, String routeId) {
        Cursor cursor = db.rawQuery("select route, cleartype, packages, regpackages, langdesc from routeinquery where routeid = ?",
                new String[]{routeId});
        try {
            // Only the first row for a route id is read.
            if (!cursor.moveToFirst() || cursor.getString(0) == null) {
                return null;
            }
            PkgQueryItem item = new PkgQueryItem();
            item.matched = true;
            item.path = cursor.getString(0);
            item.detail = new PkgQueryItem.Detail();
            PkgQueryItem.Info info = new PkgQueryItem.Info();
            item.detail.info = info;
            info.cleanType = cursor.getInt(1);
            for (String hash : split(cursor.getString(2))) {
                info.pkgHashes.add(PackageNameCodec.toHalfHash(hash));
            }
            info.pkgRegexes.addAll(split(cursor.getString(3)));
            // langdesc: "lang:nameid,alertid|..."; the query's language first, else English.
            String[] ids = null;
            // The first entry with a language tag becomes the fallback; an entry in the query's
            // language replaces it and ends the search.
            for (String desc : split(cursor.getString(4), "\\|")) {
                int colon = desc.indexOf(':');
                if (colon > 0 && (ids == null || desc.substring(0, colon).equals(language))) {
                    // Appending ", " keeps ids[1] in the array after split drops trailing empty
                    // strings: "en:5" gives ["5", " "], and "en:5,7" gives ["5", "7", " "].
                    ids = (desc.substring(colon + 1) + ", ").split(",");
                    if (desc.substring(0, colon).equals(language)) {
                        break;
                    }
                }
            }
            // A non-blank alert id marks a folder with a warning (2); otherwise it is 1.
            info.pathType = ids != null && ids.length > 1 && ids[1].trim().length() > 0 ? 2 : 1;
            info.nameInfo = new PkgQueryItem.NameInfo();
            if (ids != null && ids[0].trim().length() > 0) {
                // appName stays null when there is no name id.
                info.nameInfo.appName = queryString(db, "select desc from langnamedesc where _id = ?", ids[0].trim());
            }
            return item;
        } finally {
            cursor.close();
        }
    }

    /**
     * Only the first column of the first row; null when no row matches or the value is NULL.
     */
    private static String queryString(SQLiteDatabase db, String sql, String arg) {
        Cursor cursor = db.rawQuery(sql, new String[]{arg});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static List<String> split(String list) {
        return split(list, ",");
    }

    /**
     * separator is a regular expression, hence "\\|" for the bar; items are trimmed, blank ones
     * dropped, and null gives an empty list.
     */
    private static List<String> split(String list, String separator) {
        List<String> ret = new ArrayList<String>();
        if (list != null) {
            for (String s : list.split(separator)) {
                if (!s.trim().isEmpty()) {
                    ret.add(s.trim());
                }
            }
        }
        return ret;
    }

    /**
     * Waits until every query has been answered, the time is up or the checker cancels; true when
     * all were answered.
     */
    public boolean waitForResult(long timeout, boolean all, QueryCancelChecker checker) {
        // A timeout of 0 or less returns false at once while any query is pending.
        long end = System.currentTimeMillis() + timeout;
        synchronized (lock) {
            while (pending > 0) {
                long left = end - System.currentTimeMillis();
                if (left <= 0 || (checker != null && checker.isCancelled())) {
                    return false;
                }
                try {
                    // Waking at least every 200 ms lets the checker be asked even when no query
                    // finishes.
                    lock.wait(Math.min(left, 200));
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }
        return true;
    }

    public void release() {
        if (executor != null) {
            // Queued queries are dropped without running, so their pending counts remain and
            // waitForResult then returns false.
            executor.shutdownNow();
            executor = null;
        }
    }
}
