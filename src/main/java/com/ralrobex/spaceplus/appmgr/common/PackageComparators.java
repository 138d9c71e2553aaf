/*
 * Builds comparators over installed-package records from integer sort keys and holds the
 * comparison helpers they use; the default comparator orders by version. Each helper reduces a
 * difference between the two records to -1, 0 or 1, so callers see only the sign.
 */
package com.ralrobex.spaceplus.appmgr.common;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;

import java.util.Comparator;

public class PackageComparators {

    public static Comparator<InstalledPackageInfo> defaultComparator() {
        return comparatorOf(COMPARE_BY_VERSION);
    }

    public static Comparator<InstalledPackageInfo> comparatorOf(int key) {
        return new PackageComparator(key);
    }

    /**
     * These are the keys passed to comparatorOf; any other value makes all records compare equal.
     */
    static final int COMPARE_BY_SIZE = 0;
    static final int COMPARE_BY_INSTALL_TIME = 1;
    static final int COMPARE_BY_LASTUPDATE = 2;
    static final int COMPARE_BY_USAGE = 3;
    static final int COMPARE_BY_VERSION = 4;

    static int compareByVersion(InstalledPackageInfo info1, InstalledPackageInfo info2) {
        int result = 0;
        int value1 = info1.versionCode;
        int value2 = info2.versionCode;

        // Versions sort ascending: with versionCode 3 for info1 and 5 for info2, result is 2 and
        // becomes -1, so info1 sorts first. Equal versions fall back to install time, with the
        // newest first.
        result = value2 - value1;
        long l = 0L;
        if (result == 0) {
            l = info2.installTime - info1.installTime;
            if (l != 0L) {
                result = l > 0L ? 1 : -1;
            }
        } else {
            result = result > 0 ? -1 : 1;
        }
        return result;
    }

    static int compareByLastUpdate(InstalledPackageInfo thisv, InstalledPackageInfo other) {
        int result = 0;
        long l = 0L;
        // Latest use first; ties are broken by install time, also newest first, and full ties
        // give 0.
        l = other.updateTime - thisv.updateTime;
        if (l != 0L) {
            result = l > 0L ? 1 : -1;
        } else {
            // This branch is reached only when both updateTime values match.
            l = other.installTime - thisv.installTime;
            if (l != 0L)
                result = l > 0L ? 1 : -1;
        }
        return result;
    }

    static int compareByUsage(InstalledPackageInfo thisv, InstalledPackageInfo other) {
        int result = 0;
        // Most used first, because a bigger other.usageDuration makes the result 1.
        long l = other.usageDuration - thisv.usageDuration;
        // Equal durations leave the result at 0.
        if (l != 0L) {
            result = l > 0L ? 1 : -1;
        }
        return result;
    }
}
