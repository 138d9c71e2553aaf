/*
 * Turns an integer sort key into a comparator over installed-package records. compare casts both
 * arguments to InstalledPackageInfo, and compareInfos picks one ordering by the key, using the
 * static helpers in PackageComparators for the version, update and usage orderings.
 */
package com.ralrobex.spaceplus.appmgr.common;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;

import java.util.Comparator;

final class PackageComparator implements Comparator {

	final int sortKey;

	PackageComparator(int key) {
		this.sortKey = key;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareInfos((InstalledPackageInfo) lhs, (InstalledPackageInfo) rhs);
	}

	public int compareInfos(InstalledPackageInfo o1, InstalledPackageInfo o2) {
		int result = 0;
		// An unknown key leaves result at 0, so every pair compares equal.
		switch (sortKey) {
		case PackageComparators.COMPARE_BY_INSTALL_TIME:
			// Newest install comes first, because a larger o2.installTime gives a positive result.
			result = Long.valueOf(o2.installTime).compareTo(Long.valueOf(o1.installTime));
			break;
		case PackageComparators.COMPARE_BY_VERSION:
			result = PackageComparators.compareByVersion(o1, o2);
			break;
		case PackageComparators.COMPARE_BY_LASTUPDATE:
			result = PackageComparators.compareByLastUpdate(o1, o2);
			break;
		case PackageComparators.COMPARE_BY_USAGE:
			result = PackageComparators.compareByUsage(o1, o2);
			break;
		case PackageComparators.COMPARE_BY_SIZE:
			// The size key orders by lastUsedTime, most recent first.
			result = Long.valueOf(o2.lastUsedTime).compareTo(Long.valueOf(o1.lastUsedTime));
			break;
		default:
		}
		return result;
	}

}
