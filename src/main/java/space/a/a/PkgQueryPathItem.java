/*
 * Describes one path tied to a package query: the path as plain text or as a pattern, file names
 * under it, how and when it should be cleaned, and its sign id, alert info, privacy and check
 * flags. clone() gives a copy with its own files array, so edits to one array don't show in the
 * other, while showInfo and other references stay shared.
 */
package space.a.a;

import java.util.Arrays;

public class PkgQueryPathItem implements Cloneable {
	// 关联文件目录基本匹配
	public String pathString;
    public boolean isPathStringExist;

    public boolean isCustomCleanPath;

	// 关联文件目录正则匹配
    public String path;
	public String[] files;

	/** 路径类型 */
	public int pathType;

	/** 清理类型 */
	public int cleanType = 0;
	/** 清理操作 */
	public int cleanOperation;
	/** 针对文件时间的清理 */
	public int cleanTime;
	/** 存储在什么位置 */
    public int contentType = 0;
	/** clean media database table flag */
	public int cleanMediaFlag = 0;

	/** 和包名的穿透标签 */
	public String signId;
	/** 对应的提示信息，描述信息，名字*/
	public AlertInfo showInfo;

    public int showInfoResultType = 0;
    public int showInfoResultSource = 0;

    public int privacyType = -1;

    public int needCheck = 0;
    public int testFlag;

    @Override
    public Object clone() {
        PkgQueryPathItem pqpi = null;
        try {
            // super.clone copies every field as is, so reference fields such as showInfo point to
            // the same objects in both items.
            pqpi = (PkgQueryPathItem) super.clone();
            // A null files stays null in the copy and a zero-length array is replaced by a new
            // empty one; e.g. {a, b} becomes a new two-slot array holding the same strings.
            if (this.files != null) {
                if (this.files.length > 0) {
                    String[] newFiles = new String[this.files.length];
                    System.arraycopy(this.files, 0, newFiles, 0, this.files.length);
                    pqpi.files = newFiles;
                } else {
                    pqpi.files = new String[0];
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return pqpi;
    }

	@Override
	public String toString() {
		return "PkgQueryPathItem{" +
				"mPathString='" + pathString + '\'' +
				", mIsPathStringExist=" + isPathStringExist +
                ", isCustomCleanPath=" + isCustomCleanPath +
				", mPath='" + path + '\'' +
				", mFiles=" + Arrays.toString(files) +
				", mPathType=" + pathType +
				", mCleanType=" + cleanType +
				", mCleanOperation=" + cleanOperation +
				", mCleanTime=" + cleanTime +
				", mContentType=" + contentType +
				", mCleanMediaFlag=" + cleanMediaFlag +
				", mSignId='" + signId + '\'' +
				", mShowInfo=" + showInfo +
				", mShowInfoResultType=" + showInfoResultType +
				", mShowInfoResultSource=" + showInfoResultSource +
				", mPrivacyType=" + privacyType +
				", mNeedCheck=" + needCheck +
				", mTestFlag=" + testFlag +
				'}';
	}
}
