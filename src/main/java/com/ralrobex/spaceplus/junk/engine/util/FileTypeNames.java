/*
 * Maps type codes 0 to 3 to fixed labels held as escaped strings; any other code returns the
 * fallback text.
 */
package com.ralrobex.spaceplus.junk.engine.util;

public class FileTypeNames {
	public static String getFileTypeName(int filetype) {
		String desc = "unkonw";
		if (filetype == 0) {
			desc = "\u6b8b\u7559\u6587\u4ef6";
		} else if (filetype == 1) {
			desc = "\u4e34\u65f6\u6587\u4ef6";
		} else if (filetype == 2) {
			desc = "\u5e7f\u544a\u6587\u4ef6";
		}else if (filetype == 3) {
			desc = "\u5927\u6587\u4ef6";
		}
		return desc;
	}
}
