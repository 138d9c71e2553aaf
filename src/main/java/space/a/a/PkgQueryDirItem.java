/*
 * Links a package to one related directory, given either as a plain string with an existence flag
 * or in regex form, together with its regex sign id and DirQueryData.
 */
package space.a.a;

public class PkgQueryDirItem {
	public int regexSignId;
	// 关联文件目录基本匹配
    public String dirString;
	public boolean isDirStringExist;
	// 关联文件正则匹配
	public String dir;

    public DirQueryData dirQueryData;

	@Override
	public String toString() {
		return "PkgQueryDirItem{" +
				"mRegexSignId=" + regexSignId +
				", mDirString='" + dirString + '\'' +
				", mIsDirStringExist=" + isDirStringExist +
				", mDir='" + dir + '\'' +
				", mDirQueryData=" + dirQueryData +
				'}';
	}
}
