package com.ralrobex.spaceplus.junk.data.cache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralrobex.spaceplus.util.codec.PackageNameCodec;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The installed packages in the form the rules name packages (half hash of the MD5 of the name),
 * so that a folder the rules give to several packages is known to be still in use while another
 * of them is installed. Built on first use; reset after the installed packages changed.
 */
public class CacheRuleManager {

    private static final CacheRuleManager INSTANCE = new CacheRuleManager();

    /**
     * Null until first use and after reset; the next call rebuilds it.
     */
    private Set<Long> hashes;

    public static CacheRuleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the installed packages could be read.
     */
    public synchronized boolean isEnabled() {
        // An empty set, which is also what a failed read leaves, counts as not enabled.
        return load().size() > 0;
    }

    public synchronized boolean containsHash(long hash) {
        return load().contains(hash);
    }

    /**
     * After packages are installed or removed, the next query reads them anew.
     */
    public synchronized void reset() {
        hashes = null;
    }

    private Set<Long> load() {
        if (hashes == null) {
            Set<Long> set = new HashSet<Long>();
            try {
                PackageManager pm = BaseApplication.getContext().getPackageManager();
                List<ApplicationInfo> apps = pm.getInstalledApplications(0);
                MessageDigest md = PackageNameCodec.getDigest();
                for (ApplicationInfo info : apps) {
                    set.add(PackageNameCodec.getPackageId(md, info.packageName));
                }
            } catch (Exception e) {
                // left empty: not enabled
            }
            // Stored even when empty, so a failed read is not retried until reset.
            hashes = set;
        }
        return hashes;
    }
}
