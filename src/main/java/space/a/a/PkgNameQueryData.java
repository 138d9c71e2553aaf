/*
 * Carries one package-name query: the name and language asked about, an error code, the
 * PkgNameQueryResult and its source, whether the result expired or was matched by a package regex,
 * and an opaque extra object.
 */
package space.a.a;

public class PkgNameQueryData {
    public String pkgName;
    public String language;
    /**
     * Defaults to -1 rather than 0.
     */
    public int errorCode = -1;
    public PkgNameQueryResult result;
    public int resultSource = 0;
    public boolean resultExpired;
    public boolean resultMatchRegex; // package regex
    public Object innerData;

	@Override
	public String toString() {
		return "PkgQueryData{" +
				"mPkgName='" + pkgName + '\'' +
				", mLanguage='" + language + '\'' +
				", mErrorCode=" + errorCode +
				", mResult=" + result +
				", mResultSource=" + resultSource +
				", mResultExpired=" + resultExpired +
				", mResultMatchRegex=" + resultMatchRegex +
				", mInnerData=" + innerData +
				'}';
	}
}
