package space.sdk.scan;

import android.content.pm.PackageInfo;

import com.ralrobex.spaceplus.junk.engine.util.DirStatUtil;
import com.ralsadex.framework.log.NLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import space.cloud.query.ResidualCloudQuery;
import space.cloud.query.ResidualQueryListener;
import space.cloud.query.ResidualQueryResult;
import space.cloud.util.hash.Md5;
import space.engine.model.RouteResults;

/**
 * Finds the cache folders of the installed apps on a storage volume: each app's external cache
 * folder (Android/data/&lt;package&gt;/cache, and with deep set the cache folders under its files
 * folder too), and the folders the rule database names as an app's cache. Batches go to the
 * listener: TYPE_APP_CACHE items as each app is done, then the TYPE_RULE_CACHE ones.
 */
public class SdCardScanner {

    private static final String TAG = SdCardScanner.class.getSimpleName();
    /**
     * Folders are collected at most three levels down from the volume: "a", "a/b", "a/b/c".
     */
    private static final int RULE_DEPTH = 3;
    /**
     * Three minutes, 180000 ms: the longest the scan waits for rule results.
     */
    private static final long RULE_WAIT = 3 * 60 * 1000L;

    private final Collection<PackageInfo> packages;
    private final boolean deep;

    public SdCardScanner(Collection<PackageInfo> packages, boolean deep) {
        this.packages = packages;
        this.deep = deep;
    }

    public void scan(String volume, ScanListener listener) {
        // App caches go first, so their batches always come before the one finished rule batch.
        scanAppCaches(volume, listener);
        if (!listener.isCancelled()) {
            scanRuleCaches(volume, listener);
        }
    }

    private void scanAppCaches(String volume, ScanListener listener) {
        // The volume must be a storage root; app folders are taken as
        // volume/Android/data/<package>.
        File data = new File(volume, "Android/data");
        int done = 0;
        for (PackageInfo info : packages) {
            if (listener.isCancelled()) {
                return;
            }
            File appDir = new File(data, info.packageName);
            List<ScanItem> items = new ArrayList<ScanItem>();
            addFolder(items, new File(appDir, "cache"), info.packageName);
            if (deep) {
                File[] files = new File(appDir, "files").listFiles();
                if (files != null) {
                    for (File f : files) {
                        // Only the direct children of files/ are checked, in any case:
                        // "ImageCache" matches, "files/a/cache" does not.
                        if (f.isDirectory() && f.getName().toLowerCase().contains("cache")) {
                            addFolder(items, f, info.packageName);
                        }
                    }
                }
            }
            // The multiplication comes before the division: the 1st of 3 packages gives 33, the
            // last gives 100. Progress is reported even for packages with no items.
            listener.onProgress(++done * 100 / Math.max(1, packages.size()));
            // Empty batches are not sent.
            if (!items.isEmpty()) {
                listener.onItemsFound(ScanItem.TYPE_APP_CACHE, items, false);
            }
        }
    }

    /**
     * Every item made here is TYPE_APP_CACHE. Missing folders and folders with a size of 0 are
     * skipped.
     */
    private static void addFolder(List<ScanItem> items, File dir, String packageName) {
        if (!dir.isDirectory()) {
            return;
        }
        // As read below, stats[0] is the size, stats[1] the folder count and stats[2] the file
        // count.
        long[] stats = new long[3];
        DirStatUtil.collectStats(dir.getPath(), stats, null);
        if (stats[0] <= 0) {
            return;
        }
        ScanItem item = new ScanItem();
        item.type = ScanItem.TYPE_APP_CACHE;
        item.path = dir.getPath();
        item.packageName = packageName;
        item.size = stats[0];
        item.folderCount = stats[1];
        item.fileCount = stats[2];
        items.add(item);
    }

    /**
     * Looks the folders near the root of the volume up in the rules; those named an installed
     * app's cache are reported.
     */
    private void scanRuleCaches(final String volume, final ScanListener listener) {
        // Rule results carry hashes, not names; this map turns them back into package names.
        final Map<String, String> installed = new HashMap<String, String>();
        for (PackageInfo info : packages) {
            installed.put(Md5.hash(info.packageName), info.packageName);
        }
        List<String> dirs = new ArrayList<String>();
        collectDirs(new File(volume), "", 1, dirs);
        // Even with nothing to look up, an empty finished batch is sent, so the listener still
        // sees the end.
        if (dirs.isEmpty()) {
            listener.onItemsFound(ScanItem.TYPE_RULE_CACHE, new ArrayList<ScanItem>(), true);
            return;
        }
        final List<ScanItem> found = new ArrayList<ScanItem>();
        ResidualCloudQuery query = new ResidualCloudQuery();
        query.init();
        query.setCachePath(volume);
        query.queryDirs(dirs, new ResidualQueryListener() {
            @Override
            public void onQueryStart(int queryId) {
            }

            @Override
            public void onGetQueryDirs(int queryId, Collection<String> dirs) {
            }

            @Override
            public void onGetQueryResult(int queryId, Collection<ResidualQueryResult> results, boolean queryComplete) {
                // found is locked both here and at the final report, because results may come in
                // while this thread waits.
                for (ResidualQueryResult result : results) {
                    // Only cache results are kept; other result types are skipped.
                    if (result.resultType != RouteResults.RESULT_CACHE) {
                        continue;
                    }
                    String owner = null;
                    // The first hash that belongs to an installed package decides the owner. A
                    // rule with no installed owner is skipped.
                    for (String hash : result.packageHashes) {
                        owner = installed.get(hash);
                        if (owner != null) {
                            break;
                        }
                    }
                    if (owner == null) {
                        continue;
                    }
                    // dirName is relative to the volume, like the paths collectDirs gathers.
                    File dir = new File(volume, result.dirName);
                    long[] stats = new long[3];
                    DirStatUtil.collectStats(dir.getPath(), stats, null);
                    if (stats[0] <= 0) {
                        continue;
                    }
                    ScanItem item = new ScanItem();
                    item.type = ScanItem.TYPE_RULE_CACHE;
                    item.path = dir.getPath();
                    item.packageName = owner;
                    item.routeId = result.routeId;
                    item.name = result.name;
                    item.description = result.alert;
                    item.size = stats[0];
                    item.folderCount = stats[1];
                    item.fileCount = stats[2];
                    synchronized (found) {
                        found.add(item);
                    }
                }
            }

            @Override
            public boolean isCancelled() {
                return listener.isCancelled();
            }
        });
        // Waits up to RULE_WAIT or until the listener cancels. The query is released before
        // reporting.
        query.waitForResult(RULE_WAIT, true, listener::isCancelled);
        query.release();
        synchronized (found) {
            // Whatever was found by then is reported as the finished batch, even after a timeout
            // or cancel.
            listener.onItemsFound(ScanItem.TYPE_RULE_CACHE, found, true);
        }
        NLog.d(TAG, "rule caches of %s: %d", volume, found.size());
    }

    private static void collectDirs(File dir, String relative, int depth, List<String> out) {
        File[] children = dir.listFiles();
        // Unreadable folders give null and are skipped without notice.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Android/ is skipped only at the top level, since scanAppCaches covers it;
            // "x/Android" is still listed.
            if (!child.isDirectory() || (depth == 1 && "Android".equals(child.getName()))) {
                continue;
            }
            // Paths are joined with "/" and have no leading slash: "a/b".
            String path = relative.isEmpty() ? child.getName() : relative + "/" + child.getName();
            out.add(path);
            if (depth < RULE_DEPTH) {
                collectDirs(child, path, depth + 1, out);
            }
        }
    }
}
