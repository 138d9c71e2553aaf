/*
 * Input for one package query: the package name and the clean type requested.
 */
package space.a.a;

public class PkgQueryParam {
    public String pkgName;
    public int cleanType;

	@Override
	public String toString() {
		return "PkgQueryParam{" +
				"mPkgName='" + pkgName + '\'' +
				", mCleanType=" + cleanType +
				'}';
	}
}
