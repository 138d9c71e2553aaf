/*
 * Carries one package query: its parameters, language, error code, and the PkgPathQueryResult with
 * its source. It also has flags for expiry, completeness, whether an incomplete result needs a
 * network query, and regex matching. The defaults describe an unanswered query: error code -1, no
 * result, complete and not expired.
 */
package space.a.a;

public class PkgQueryData {
	public PkgQueryParam queryParam;

	public String language;
    public int errorCode = -1;
    public PkgPathQueryResult result;
    public int resultSource = 0;
    public boolean resultExpired = false;
	public boolean resultIntegrity = true;  // 结果是否完整
	public boolean resultIntegrityNeedNetQuery = true;
	public boolean resultMatchRegex = false; // 本结果是否是由正则匹配而来
    public Object innerData = null;

	@Override
	public String toString() {
		return "PkgQueryData{" +
				"mQueryParam=" + queryParam +
				", mLanguage='" + language + '\'' +
				", mErrorCode=" + errorCode +
				", mResult=" + result +
				", mResultSource=" + resultSource +
				", mResultExpired=" + resultExpired +
				", mResultIntegrity=" + resultIntegrity +
				", mResultIntegrityNeedNetQuery=" + resultIntegrityNeedNetQuery +
				", mResultMatchRegex=" + resultMatchRegex +
				", mInnerData=" + innerData +
				'}';
	}
}
