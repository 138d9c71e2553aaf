/*
 * Carries one directory query: the directory name and language asked about, an error code, the
 * source of the result, whether it was detected or expired, the DirQueryResult itself, and an
 * opaque extra object.
 */
package space.a.a;

public class DirQueryData {
	public String dirName;
    public String language;
    public int errorCode;
    public int resultSource = 0;
	public boolean isDetected;
	public DirQueryResult result;
	public boolean resultExpired;
	public Object innerData;

	@Override
	public String toString() {
		return "DirQueryData{" +
				"mDirName='" + dirName + '\'' +
				", mLanguage='" + language + '\'' +
				", mErrorCode=" + errorCode +
				", mIsDetected=" + isDetected +
				", mResult=" + result +
				", mResultSource=" + resultSource +
				", mResultExpired=" + resultExpired +
				", mInnerData=" + innerData +
				'}';
	}
}
