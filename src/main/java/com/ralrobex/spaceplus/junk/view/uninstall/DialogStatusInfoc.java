/*
 * Carries a dialog type code, the action taken on that dialog and a language string. The constants
 * give the allowed action and type codes; the numbering of the type codes skips some values.
 */
package com.ralrobex.spaceplus.junk.view.uninstall;

public class DialogStatusInfoc {
	public static final int ACTION_OK = 1;
	public static final int ACTION_CANCEL = 2;
	public static final int ACTION_OTHER = 3;
	public static final int ACTION_OK_WITHOUT_REMAIN_AGAIN = 4;
	public static final int ACTION_CANCEL_WITHOUT_REMAIN_AGAIN = 5;

	public static final int TYPE_UNKNOW = 0;
	public static final int TYPE_UNINSTALL_REMAIN = 1;
	public static final int TYPE_RATE_US = 2;
	public static final int TYPE_FACEBOOK = 3;
	public static final int TYPE_SECURITY = 5;
	public static final int TYPE_JUNK_150M = 6;
	public static final int TYPE_JUNK_1_5G = 7;
	public static final int TYPE_PROCESS_ABNORMAL = 9;
	public static final int TYPE_QUERY_ROOT_IN_MAIN = 11;
	public static final int TYPE_SIMLILAR_PHOTO = 12;

	public int dtype;
	public int action;
	public String language;

	/**
	 * The action starts as ACTION_OTHER and the language as an empty string. The TYPE_UNKNOW
	 * default is overwritten at once by the argument.
	 */
	public DialogStatusInfoc(int dtype) {
		this.action = ACTION_OTHER;
		this.language= "";
		this.dtype = TYPE_UNKNOW;
		this.dtype = dtype;
	}

	public void reportInfoc() {
	}
}
