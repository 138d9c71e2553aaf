/*
 * Holds the answer to one directory query: a result code, clean type and sign id, an alert name
 * and ShowInfo, several clean-related flags and times, the package identifiers tied to the
 * directory, and related directory names, file infos and file-checker data.
 */
package space.a.a;

import java.util.Collection;

public class DirQueryResult {
	public int queryResult;

    public int cleanType;
	public int signId;

	public String nameAlert;
	public ShowInfo showInfo;

	public int testFlag;
	public int cleanTime;
	public int cleanMediaFlag;
	public int contentType;

	public Collection<String> packageRegexs;   // 包名的regex编码
	/**
	 * Package identifiers given as MD5 hex strings and as 64-bit longs; DirResultChecker treats a
	 * non-empty collection here, or a non-empty packageRegexs, as package info being present.
	 */
	public Collection<String> pkgsMD5HexStrings;
	public Collection<Long> pkgsMD5High64;

	public Collection<String> dirNames;
	public Collection<FileInfo> fileInfos;
	public FileCheckerData fileCheckerData;

	@Override
	public String toString() {
		return "DirQueryResult{" +
				"mQueryResult=" + queryResult +
                ", mCleanType=" + cleanType +
				", mSignId=" + signId +
				", mCleanMediaFlag=" + cleanMediaFlag +
				", mContentType=" + contentType +
				", mNameAlert='" + nameAlert + '\'' +
				", mCleanTime=" + cleanTime +
				", mFileCheckerData=" + fileCheckerData +
				", mTestFlag=" + testFlag +
				", mPkgsMD5HexString=" + pkgsMD5HexStrings +
				", mPkgsMD5High64=" + pkgsMD5High64 +
				", mPackageRegexs=" + packageRegexs +
				", mShowInfo=" + showInfo +
				'}';
	}
}
