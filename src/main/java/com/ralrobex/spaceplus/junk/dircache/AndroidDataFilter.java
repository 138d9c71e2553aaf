/*
 * Matches root-relative paths under android/data/<pkg> or android/obb/<pkg> against a package list
 * that is loaded once, and tests ids, directory names or regexes against the same list. load
 * derives lower-cased names, codec directory names and ids, and publishes each one as a whole new
 * set. Readers copy the field under the lock and iterate that snapshot. Each match method treats
 * an unloaded or empty set as a match.
 */
package com.ralrobex.spaceplus.junk.dircache;

import android.text.TextUtils;

import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.codec.PackageNameCodec;

import java.security.MessageDigest;
import java.util.Collection;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import space.cloud.query.PackageNameList;

/**
 * Android数据过滤文
 */

class AndroidDataFilter implements PathFilter {

    final ScanDispatcher owner;
    /**
     * Set only by load and never changed afterwards.
     */
    private volatile Collection<String> patterns;// 列表
    /**
     * Null means unloaded; load runs only while this is null.
     */
    private volatile HashSet<String> packageNames; // 小写
    private volatile HashSet<String> dirNames;// 文件夹名集合
    private volatile HashSet<Long> ids; // 索引

    AndroidDataFilter(ScanDispatcher token) {
        owner = token;
        patterns = null;
        packageNames = null;
        dirNames = null;
        ids = null;
    }

    /**
     * True when no ids are loaded, when idSet is empty, or when any id in idSet is loaded. With
     * loaded {5, 9}, the input {2, 9} gives true and {2} gives false.
     */
    public boolean matchesLongIds(Collection<Long> idSet) {
        boolean rt = false;
        Collection<Long> longIds = null;
        // A single read, so a concurrent load cannot swap the set in the middle of the loop.
        synchronized (this) {
            longIds = ids;
        }
        if ((longIds == null) || longIds.isEmpty()) {
            return true;
        }
        boolean first = true;
        rt = false;
        for (Long shortName : idSet) {
            if (first) {
                first = false;
            }
            if (longIds.contains(shortName)) {
                rt = true;
                break;
            }
        }
        if (first) {
            return true;
        }
        return rt;
    }


    /**
     * Works as matchesLongIds, but empty entries are skipped; if every entry is empty the result
     * is true.
     */
    public boolean matchesDirNames(Collection<String> shortNames) {
        boolean rt = false;
        Collection<String> sNames = null;
        synchronized (this) {
            sNames = dirNames;
        }
        if ((sNames == null) || sNames.isEmpty()) {
            return true;
        }
        boolean first = true;
        rt = false;
        for (String shortName : shortNames) {
            if (TextUtils.isEmpty(shortName)) {
                continue;
            }
            if (first) {
                first = false;
            }
            if (sNames.contains(shortName)) {
                rt = true;
                break;
            }
        }
        if (first) {
            return true;
        }
        return rt;
    }

    /**
     * Each non-empty entry is compiled as a regex and tested against the loaded raw package names.
     */
    public boolean matchesPathPatterns(Collection<String> shortNames) {
        boolean rt = false;
        Collection<String> pnCollection = null;
        synchronized (this) {
            pnCollection = patterns;
        }
        if ((pnCollection == null) || pnCollection.isEmpty()) {
            return true;
        }
        boolean first = true;
        for (String shortName : shortNames) {
            if (TextUtils.isEmpty(shortName)) {
                continue;
            }
            if (first) {
                first = false;
            }
            if (matchesRegex(shortName, pnCollection)) {
                rt = true;
                break;
            }
        }
        if (first) {
            return true;
        }
        return rt;
    }

    /**
     * A regex that fails to compile counts as a match. Otherwise matches() must cover the whole
     * name, so "com.a.*" matches "com.a.b" but not "x.com.a".
     */
    private boolean matchesRegex(String regex, Collection<String> pnCollection) {
        Pattern P = null;
        try {
            P = Pattern.compile(regex);
        } catch (Exception e) {

        }
        if (P != null) {
            Matcher M = null;
            for (String pn : pnCollection) {
                M = P.matcher(pn);
                if ((M != null) && M.matches()) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Builds only when nothing is loaded and packages is non-null. A null or empty list publishes
     * null sets, which leaves the filter unloaded. Only packageNames is lower-cased; directory
     * names and ids use each name as given.
     */
    public void load(PackageNameList packages) {
        HashSet<String> sPackageNames = null;
        HashSet<String> sDirNames = null;
        HashSet<Long> sIds = null;
        Collection<String> origins = null;
        synchronized (this) {
            if ((packageNames == null) && (packages != null)) {
                origins = packages.getPackageNames();
                if ((origins != null) && !origins.isEmpty()) {
                    MessageDigest md = PackageNameCodec.getDigest();
                    sPackageNames = new HashSet<String>();
                    sDirNames = new HashSet<String>();
                    sIds = new HashSet<Long>();
                    for (String pn : origins) {
                        if (TextUtils.isEmpty(pn)) {
                            continue;
                        }
                        sPackageNames.add(StringUtils.toLowerCaseAscii(pn));
                        sDirNames.add(PackageNameCodec.getDirName(md, pn));
                        sIds.add(PackageNameCodec.getPackageId(md, pn));
                    }
                }
                packageNames = sPackageNames;
                dirNames = sDirNames;
                patterns = origins;
                ids = sIds;
            }
        }
    }

    /**
     * Only packageNames is reset. That reopens load and makes accept return false until the next
     * load, while the other sets keep their values.
     */
    public void clear() {
        synchronized (this) {
            if (packageNames != null) {
                packageNames = null;
            }
        }
    }

    /**
     * Reads the volatile field without the lock; pkg must already be lower-case to match.
     */
    private boolean containsPackage(String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            HashSet<String> names = packageNames;
            if (names != null) {
                return names.contains(pkg);
            }
        }
        return false;
    }

    /**
     * Returns the segment after prefix, up to the next '/' or the end, or null when the prefix is
     * absent: "android/obb/com.x/a.obb" gives "com.x".
     */
    private String extractAfterPrefix(String prefix, String pathname) {
        String rt = null;
        if (!pathname.startsWith(prefix)) {
            return rt;
        }
        // seek to next file separator
        int slash = pathname.indexOf('/', prefix.length());
        if (slash != -1) {
            rt = pathname.substring(prefix.length(), slash);
        } else {
            rt = pathname.substring(prefix.length());
        }
        return rt;
    }

    /**
     * The path is lower-cased and must have no leading '/'. "Android/data/Com.X/cache" checks
     * "com.x"; an empty segment falls through to the obb prefix and then returns false.
     */
    @Override
    public boolean accept(String pathname) {
        String path = StringUtils.toLowerCaseAscii(pathname);
        String packageName = extractAfterPrefix("android/data/", path);
        if (TextUtils.isEmpty(packageName)) {
            packageName = extractAfterPrefix("android/obb/", path);
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
        }
        return containsPackage(packageName);
    }

}
