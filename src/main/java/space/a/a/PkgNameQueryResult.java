/*
 * Result of a package-name query: a result code, a sign id that defaults to -1, and the directory
 * items tied to the package.
 */
package space.a.a;

import java.util.Collection;

public class PkgNameQueryResult {
    public int queryResult = 0;
    public int signId = -1;

    public Collection<PkgQueryDirItem> pkgQueryDirItems;

	@Override
	public String toString() {
		return "PkgQueryResult{" +
				"mQueryResult=" + queryResult +
				", mSignId=" + signId +
				", mPkgQueryDirItems=" + pkgQueryDirItems +
				'}';
	}
}
