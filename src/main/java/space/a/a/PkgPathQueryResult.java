/*
 * Result of a package path query: a result code, a package id that defaults to -1, a system-app
 * flag, and two lists of path items, one general and one for system data cleaning.
 */
package space.a.a;

import java.util.Collection;

public class PkgPathQueryResult {
    public int queryResult = 0;
	public int pkgId = -1;
	public int sysFlag = 0;     // 系统应用标记

	public Collection<PkgQueryPathItem> pathItems;
	public Collection<PkgQueryPathItem> systemDataCleanItems;

	@Override
	public String toString() {
		return "PkgQueryResult{" +
				"mQueryResult=" + queryResult +
				", mPkgId=" + pkgId +
				", mSysFlag=" + sysFlag +
				", mPkgQueryPathItems=" + pathItems +
				", mSystemDataCleanItems=" + systemDataCleanItems +
				'}';
	}
}
