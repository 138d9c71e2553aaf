package space.junk.query;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import space.cloud.query.QueryCancelChecker;
import space.cloud.query.ResidualCloudQuery;
import space.cloud.query.ResidualQueryResult;
import space.cloud.util.hash.Md5;

/**
 * Which app a folder of the external storage belongs to and what it holds, from the junk rules:
 * queryPath gives the matching rules of a folder, queryDescription the text of one of them.
 */
public class JunkQuery {

    private final ResidualCloudQuery rules;
    private final Map<Integer, JunkDescription> descriptions = new HashMap<Integer, JunkDescription>();

    /**
     * The descriptions map lives as long as this object and fills with every queryPath call that
     * asks for names.
     */
    public JunkQuery(ResidualCloudQuery rules) {
        this.rules = rules;
    }

    /**
     * The rules that match the folder (absolute, or relative to the storage root); an empty array
     * when none does. The rules are local: cloud changes nothing here. withNames keeps the
     * rules' texts for queryDescription; a cancelled checker ends the query with no answer.
     */
    public JunkQueryResult[] queryPath(String path, boolean cloud, boolean withNames, QueryCancelChecker checker) {
        // A null path returns an empty array without any lookup.
        if (path == null) {
            return new JunkQueryResult[0];
        }
        // The root ends with a separator, so stripping leaves no leading slash:
        // "/sdcard/DCIM/.thumbs" becomes "DCIM/.thumbs". Paths outside the root are looked up as
        // given.
        String root = Environment.getExternalStorageDirectory().getPath() + File.separator;
        String dir = path.startsWith(root) ? path.substring(root.length()) : path;
        Collection<ResidualQueryResult> found = rules.queryLocal(Collections.singletonList(dir));
        // Cancellation is checked only after the local lookup has run to completion.
        if (checker != null && checker.isCancelled()) {
            return new JunkQueryResult[0];
        }
        // The installed packages are listed once per call, and not at all when no rule matched.
        Map<String, String> installed = installedByHash(found);
        List<JunkQueryResult> ret = new ArrayList<JunkQueryResult>();
        for (ResidualQueryResult item : found) {
            JunkQueryResult result = new JunkQueryResult();
            result.path = path;
            result.info = new JunkQueryInfo();
            result.info.descriptionId = item.routeId;
            // Hashes of packages that are not installed are dropped, so pkgNames may stay empty.
            for (String hash : item.packageHashes) {
                if (installed.containsKey(hash)) {
                    result.info.pkgNames.add(installed.get(hash));
                }
            }
            if (withNames && item.name != null) {
                JunkDescription desc = new JunkDescription();
                // Example: name "Thumbnails" with alert "Photos" gives "Thumbnails: Photos"; with
                // an empty alert it gives "Thumbnails".
                desc.description = item.alert == null || item.alert.isEmpty() ? item.name : item.name + ": " + item.alert;
                // The map is shared across calls and threads, and queryDescription takes the same
                // lock. A later query with the same routeId replaces the text.
                synchronized (descriptions) {
                    descriptions.put(item.routeId, desc);
                }
            }
            ret.add(result);
        }
        return ret.toArray(new JunkQueryResult[ret.size()]);
    }

    /**
     * The text of a rule that queryPath answered with names, or null; it is in the query's
     * language, whatever language asks for.
     */
    public JunkDescription queryDescription(int descriptionId, String language) {
        synchronized (descriptions) {
            return descriptions.get(descriptionId);
        }
    }

    /**
     * The installed packages among the rules' package hashes, by hash.
     */
    private static Map<String, String> installedByHash(Collection<ResidualQueryResult> found) {
        Map<String, String> ret = new HashMap<String, String>();
        // An empty lookup skips the package listing, which is the costly part.
        if (found.isEmpty()) {
            return ret;
        }
        try {
            PackageManager pm = BaseApplication.getContext().getPackageManager();
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                // The keys have the same Md5.hash form the rules' packageHashes are compared in.
                // If two packages give one hash, the last one listed wins.
                ret.put(Md5.hash(info.packageName), info.packageName);
            }
        } catch (Exception e) {
            // no package names then
        }
        return ret;
    }
}
